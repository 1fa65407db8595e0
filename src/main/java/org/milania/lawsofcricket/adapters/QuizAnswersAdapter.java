package org.milania.lawsofcricket.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

import org.milania.lawsofcricket.R;

/**
 * The answers are not passed to super, so ArrayAdapter's own list stays empty. Only getCount and
 * getView read answers.
 */
public class QuizAnswersAdapter extends ArrayAdapter<String> {
    private Context context;
    private ArrayList<String> answers;
    /**
     * This defaults to 0, so the first answer shows as selected until setSelectedItem is called. A
     * value that matches no position, such as -1, highlights none.
     */
    private int selectedPosition;
    private boolean isQuestion = false;

    /**
     * Constructor
     * @param context
     * @param textViewResourceId
     * @param answers
     */
    public QuizAnswersAdapter(Context context, int textViewResourceId, ArrayList<String> answers) {
        super(context, textViewResourceId);
        this.answers = answers;
        this.context = context;
    }

    @Override
    public int getCount() {
        return answers.size();
    }

    /**
     * Method to display the answer and letter
     * @param position
     * @param convertView
     * @param parent
     * @return
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_quiz_answer, parent, false);

            holder = new ViewHolder();
            holder.letterTextView = convertView.findViewById(R.id.text_view_quiz_answer_letter);
            holder.answerTextView = convertView.findViewById(R.id.text_view_quiz_answer);
            holder.letterHolder = convertView.findViewById(R.id.letter_holder);
            holder.answerHolder = convertView.findViewById(R.id.answer_holder);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.letterTextView.setText(getLetter(position));
        holder.answerTextView.setText(answers.get(position));

        // Format if a question
        if (!isQuestion) {
            holder.letterHolder.setVisibility(View.GONE);
            holder.answerTextView.setGravity(Gravity.CENTER_HORIZONTAL);
        } else {
            holder.letterHolder.setVisibility(View.VISIBLE);
            holder.answerTextView.setGravity(Gravity.LEFT);
        }

        // Check for selected
        if (selectedPosition == position) {
            holder.answerTextView.setTextColor(ContextCompat.getColor(context, R.color.application_white));
            holder.answerHolder.setBackgroundColor(ContextCompat.getColor(context, R.color.quiz_main_color));
        } else {
            holder.answerTextView.setTextColor(ContextCompat.getColor(context, R.color.quiz_main_color));
            holder.answerHolder.setBackgroundColor(ContextCompat.getColor(context, R.color.application_white));
        }

        return convertView;
    }

    /**
     * Method to set the selected item
     * @param position
     */
    public void setSelectedItem(int position) {
        selectedPosition = position;
    }

    /**
     * Method get the selected item
     * @return
     */
    public int getSelectedItem() {
        return selectedPosition;
    }

    /**
     * Method to set whether this is a question not an answer
     * @param isQuestion
     */
    public void setIsQuestion(boolean isQuestion) {
        this.isQuestion = isQuestion;
    }

    /**
     * Method to set the data
     * @param data
     */
    public void setData(ArrayList<String> data) {
        // The list is replaced without notifying, so the caller must call notifyDataSetChanged.
        answers = data;
    }

    /**
     * Method to return the letter associated with the answer number
     * @param answerNumber
     * @return
     */
    public String getLetter(int answerNumber) {
        String alpha = "abcdefghijklmnopqrstuvwxyz";
        char[] letters = alpha.toCharArray();
        // Position 0 gives "A" and position 2 gives "C". Positions above 25 throw
        // ArrayIndexOutOfBoundsException, so at most 26 answers can be shown.
        return ("" + letters[answerNumber]).toUpperCase();
    }

    /**
     * Sub class to hold the views
     */
    private class ViewHolder {
        TextView answerTextView;
        TextView letterTextView;
        RelativeLayout letterHolder;
        RelativeLayout answerHolder;
    }
}
