/*
 * Tests for the quiz page opened from the third main-menu tile. One answers ListView first lists
 * the three levels and then the lettered answers of each question. The tests drive it with
 * performItemClick and the next button, and read the fragment's quizList, currentQuestion,
 * totalCorrect and allAnswers to know which answer is right. A quiz is ten questions of the chosen
 * grade. After the tenth, a finished screen shows the score band, and the question-number label
 * becomes a share control that opens a Facebook/Twitter dialog.
 */
package org.milania.lawsofcricket.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.ArcShape;
import android.net.Uri;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.milania.lawsofcricket.AppHost;
import org.milania.lawsofcricket.R;
import org.milania.lawsofcricket.activities.MainMenuActivity;
import org.milania.lawsofcricket.items.QuizAnswerItem;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class QuizFragmentTest {

    private MainMenuActivity activity;
    private QuizFragment quiz;

    /**
     * Each call builds a new activity, so calling open() again, as the per-level test does, starts
     * with no earlier quiz state.
     */
    private QuizFragment open() {
        activity = AppHost.startMainMenu();
        click(activity.findViewById(R.id.relative_layout_menu_3));
        quiz = (QuizFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_holder);
        return quiz;
    }

    private void click(View view) {
        view.performClick();
        AppHost.idle(1000);
    }

    /**
     * A ListView only holds child views for visible rows, so getChildAt is offset by the first
     * visible position. For an off-screen row the adapter builds a detached view, which is enough
     * for reading its text.
     */
    private View row(int position) {
        ListView list = view(R.id.list_view_answers);
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        return row != null ? row : list.getAdapter().getView(position, null, list);
    }

    /**
     * Passes the position as the item id as well.
     */
    private void choose(int position) {
        ListView list = view(R.id.list_view_answers);
        list.performItemClick(row(position), position, position);
        AppHost.idle(1000);
    }

    /**
     * Levels are list positions 0 to 2, and the tests expect questions of grade level + 1.
     */
    private void begin(int level) {
        choose(level);
        click(view(R.id.button_begin_quiz));
    }

    private QuizAnswerItem current() {
        return quiz.quizList.get(quiz.currentQuestion);
    }

    private void submit(boolean right) {
        int correct = current().correct;
        // correct is one-based, so row correct - 1 is the right answer. A wrong answer takes the
        // row after it, or two rows back when the right one is last. With four answers: correct 2
        // picks row 2 (C); correct 4 fails correct < 4 and picks row 2 as well.
        choose(right ? correct - 1 : (correct < current().answers.length() ? correct : correct - 2));
        // This press submits the chosen answer and shows the verdict; callers press next a second
        // time to move on.
        click(view(R.id.next_button));
    }

    /**
     * The first rightAnswers questions are answered correctly and the rest wrongly, so the final
     * score equals rightAnswers. The second press after the tenth question lands on the finished
     * screen.
     */
    private void playThrough(int rightAnswers) {
        for (int i = 0; i < 10; i++) {
            submit(i < rightAnswers);
            click(view(R.id.next_button));
        }
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T view(int id) {
        return (T) quiz.getView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /**
     * The progress arc's sweep grows by 36 degrees per question: Q1 is 36, Q2 is 72.
     */
    private float arcSweep() {
        ImageView arc = view(R.id.arc_holder);
        return ((ArcShape) ((ShapeDrawable) arc.getDrawable()).getShape()).getSweepAngle();
    }

    private String rowText(int position, int id) {
        return ((TextView) row(position).findViewById(id)).getText().toString();
    }

    /**
     * Robolectric records the resource each drawable was created from, so the band picture is
     * checked by its id.
     */
    private int resultPicture() {
        return shadowOf(((ImageView) view(R.id.blackboard_image_view)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Used both on opening and after play-again, so both paths must restore the headers, three
     * level rows without letter badges, Beginner selected and the "Q1" label.
     */
    private void assertLevelPicker() {
        assertEquals(activity.getString(R.string.quiz1), text(R.id.text_view_quiz_header_1));
        assertEquals(activity.getString(R.string.quiz2), text(R.id.text_view_quiz_header_2));
        assertEquals(View.VISIBLE, view(R.id.text_view_quiz_header_1).getVisibility());
        ListView list = view(R.id.list_view_answers);
        assertEquals(3, list.getAdapter().getCount());
        String[] levels = {"BEGINNER", "INTERMEDIATE", "ADVANCED"};
        for (int i = 0; i < 3; i++) {
            assertEquals(levels[i], rowText(i, R.id.text_view_quiz_answer));
            assertEquals(View.GONE, row(i).findViewById(R.id.letter_holder).getVisibility());
        }
        assertEquals(0, quiz.adapter.getSelectedItem());
        assertEquals(View.VISIBLE, view(R.id.button_begin_quiz).getVisibility());
        assertEquals("Q1", text(R.id.question_numbers));
    }

    @Test
    public void openingShowsTheLevelPickerWithBeginnerChosen() {
        open();
        assertLevelPicker();
    }

    @Test
    public void beginDrawsTenQuestionsOfTheLevelAndShowsTheFirstLettered() {
        open();
        begin(1);

        // Position 1 is INTERMEDIATE, whose questions carry grade 2.
        assertEquals(10, quiz.quizList.size());
        for (QuizAnswerItem q : quiz.quizList) {
            assertEquals(2, q.grade);
        }
        QuizAnswerItem first = quiz.quizList.get(0);
        assertEquals(first.question, text(R.id.text_view_quiz_header_2));
        assertEquals(View.GONE, view(R.id.text_view_quiz_header_1).getVisibility());
        // The row count follows answers.length(), and each row's letter is the matching character
        // of "ABCD".
        assertEquals(first.answers.length(), ((ListView) view(R.id.list_view_answers)).getAdapter().getCount());
        for (int i = 0; i < first.answers.length(); i++) {
            assertEquals("ABCD".substring(i, i + 1), rowText(i, R.id.text_view_quiz_answer_letter));
            assertEquals(first.answers.optString(i), rowText(i, R.id.text_view_quiz_answer));
            assertEquals(View.VISIBLE, row(i).findViewById(R.id.letter_holder).getVisibility());
        }
        assertEquals("Q1", text(R.id.question_numbers));
        assertEquals(36f, arcSweep(), 0f);

        // Next stays disabled until an answer is chosen, so a submit always has a selection.
        assertFalse(view(R.id.next_button).isEnabled());
        choose(0);
        assertTrue(view(R.id.next_button).isEnabled());
    }

    @Test
    public void submitShowsTheVerdictAndLearnMoreTheExplanation() {
        open();
        begin(0);
        QuizAnswerItem q = current();
        submit(true);

        assertEquals(View.VISIBLE, view(R.id.correct_answer_holder).getVisibility());
        assertEquals("CORRECT!", text(R.id.correct_top_text));
        // Names the letter of the one-based correct index; for example, correct 3 gives "C".
        assertEquals("The correct answer is: " + "ABCD".charAt(q.correct - 1), text(R.id.correct_bottom_text));
        assertEquals(q.answers.optString(q.correct - 1), text(R.id.correct_answer_text));

        click(view(R.id.learn_more_button));
        assertEquals(View.VISIBLE, view(R.id.learn_more_holder).getVisibility());
        // The explanation is stored as HTML and shown rendered, so the expected text goes through
        // Html.fromHtml.
        assertEquals(Html.fromHtml(q.explanation).toString(), text(R.id.learn_more_text));
        assertEquals("Back", text(R.id.learn_more_button));

        // The same button toggles the explanation panel and switches its own label between "Back"
        // and "Learn\nMore".
        click(view(R.id.learn_more_button));
        assertEquals(View.GONE, view(R.id.learn_more_holder).getVisibility());
        assertEquals("Learn\nMore", text(R.id.learn_more_button));
    }

    @Test
    public void nextGoesToTheNextQuestion() {
        open();
        begin(0);
        submit(false);
        // The second press advances, clearing the verdict and disabling next again.
        click(view(R.id.next_button));

        assertEquals(1, quiz.currentQuestion);
        assertEquals(quiz.quizList.get(1).question, text(R.id.text_view_quiz_header_2));
        assertEquals("Q2", text(R.id.question_numbers));
        assertEquals(72f, arcSweep(), 0f);
        assertEquals(View.GONE, view(R.id.correct_answer_holder).getVisibility());
        assertFalse(view(R.id.next_button).isEnabled());
    }

    @Test
    public void afterTheTenthTheFinishedScreenShowsTheScore() {
        open();
        begin(0);
        playThrough(10);

        assertEquals(View.VISIBLE, view(R.id.finished_holder).getVisibility());
        assertEquals("Congratulations", text(R.id.text_view_quiz_header_finished_1));
        assertEquals(R.drawable.result_image_good, resultPicture());
        assertEquals("10/10", text(R.id.text_view_quiz_header_finished_2));
        // The total is split over three lines, with "Questions" in the plural here.
        assertEquals("10 Questions\ncorrect\nfrom 10", text(R.id.total_text_view));
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date()), text(R.id.date_text_view));
        // Once finished, the question-number view holds the share label instead of a number.
        assertEquals("\nSHARE", text(R.id.question_numbers));
    }

    @Test
    public void playAgainReturnsToTheLevelPickerAndANewQuizStartsFromZero() {
        open();
        begin(0);
        playThrough(4);
        // This press on the finished screen is the play-again action.
        click(view(R.id.next_button));

        assertLevelPicker();
        assertEquals(View.GONE, view(R.id.finished_holder).getVisibility());

        begin(2);
        assertEquals(3, quiz.quizList.get(0).grade);
        // totalCorrect is back to 0, so the four right answers from the first round do not carry
        // over.
        assertEquals(0, quiz.totalCorrect);
        assertEquals(quiz.quizList.get(0).question, text(R.id.text_view_quiz_header_2));
        assertEquals("Q1", text(R.id.question_numbers));
        assertEquals(36f, arcSweep(), 0f);
    }

    /**
     * Plays a short quiz, taps the share label and picks a dialog entry: 0 is Facebook, 1 is
     * Twitter. It checks that a non-empty temp.jpg now exists in the app's external files folder,
     * then unwraps the ACTION_SEND intent from the chooser.
     */
    private Intent share(int choice) {
        open();
        begin(0);
        playThrough(2);
        click(view(R.id.question_numbers));

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = dialog.getListView();
        assertEquals("Facebook", items.getAdapter().getItem(0));
        assertEquals("Twitter", items.getAdapter().getItem(1));
        // A null view is enough here, because the dialog's list reacts to the position alone.
        items.performItemClick(null, choice, choice);
        AppHost.idle(1000);

        assertTrue(temp().length() > 0);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    private File temp() {
        return new File(activity.getExternalFilesDir(null), "temp.jpg");
    }

    @Test
    public void shareToFacebookSavesTheScoreCardAndHandsOnThePhoto() {
        Intent send = share(0);
        // The Facebook path carries the bitmap itself under a "photo" extra, the same size as the
        // social_pic_holder view.
        Bitmap photo = send.getParcelableExtra("photo");
        assertNotNull(photo);
        View card = view(R.id.social_pic_holder);
        assertEquals(card.getWidth(), photo.getWidth());
        assertEquals(card.getHeight(), photo.getHeight());
    }

    @Test
    public void shareToTwitterHandsOnTheTextAndThePicturesUri() {
        Intent send = share(1);
        assertEquals(activity.getString(R.string.social_link), send.getStringExtra(Intent.EXTRA_TEXT));
        // The Twitter path sends the social_link text and the file Uri of the same temp.jpg.
        assertEquals(Uri.fromFile(temp()), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void gradingCountsAgainstTheOneBasedAnswerAndNamesItsLetter() {
        open();
        begin(1);
        for (int i = 0; i < 10; i++) {
            QuizAnswerItem q = current();
            // Even-numbered questions are answered correctly, so after question i the count is i /
            // 2 + 1: i=0 gives 1, i=1 gives 1, i=2 gives 2, and i=9 gives 5, hence "5/10".
            boolean right = i % 2 == 0;
            submit(right);
            assertEquals(right ? "CORRECT!" : "INCORRECT!", text(R.id.correct_top_text));
            assertEquals("The correct answer is: " + "ABCD".charAt(q.correct - 1), text(R.id.correct_bottom_text));
            assertEquals(q.answers.optString(q.correct - 1), text(R.id.correct_answer_text));
            assertEquals(i / 2 + 1, quiz.totalCorrect);
            click(view(R.id.next_button));
        }
        assertEquals("5/10", text(R.id.text_view_quiz_header_finished_2));
    }

    @Test
    public void eachLevelDrawsTenDifferentQuestionsOfItsGradeInFileOrder() {
        for (int level = 0; level < 3; level++) {
            open();
            begin(level);
            List<QuizAnswerItem> grade = new ArrayList<>();
            // Collects the level's questions from allAnswers in stored order. Each drawn question
            // must appear there at a strictly higher index than the one before; a question not
            // found gives -1 and fails. This shows ten distinct questions kept in file order.
            for (QuizAnswerItem q : quiz.allAnswers) {
                if (q.grade == level + 1) {
                    grade.add(q);
                }
            }
            assertEquals(10, quiz.quizList.size());
            int last = -1;
            for (QuizAnswerItem q : quiz.quizList) {
                int at = grade.indexOf(q);
                assertTrue(at > last);
                last = at;
            }
        }
    }

    @Test
    public void scoreBandsAndWordingAtTheirBorders() {
        open();
        // The rows sit on the band borders: 3 and 1 give Hard luck, 4 and 5 Nice try, 6
        // Congratulations. The last row also checks the singular "Question" for a score of 1.
        Object[][] bands = {
                {3, "Hard luck", R.drawable.result_image_bad},
                {4, "Nice try", R.drawable.result_image_ok},
                {5, "Nice try", R.drawable.result_image_ok},
                {6, "Congratulations", R.drawable.result_image_good},
                {1, "Hard luck", R.drawable.result_image_bad},
        };
        for (Object[] band : bands) {
            int score = (Integer) band[0];
            // One activity is reused for every row; the next press at the end of each round is
            // play-again, which brings back the level picker for this begin.
            begin(0);
            playThrough(score);
            assertEquals(band[1], text(R.id.text_view_quiz_header_finished_1));
            assertEquals(band[2], resultPicture());
            assertEquals(score + "/10", text(R.id.text_view_quiz_header_finished_2));
            assertEquals(score + (score == 1 ? " Question" : " Questions") + "\ncorrect\nfrom 10",
                    text(R.id.total_text_view));
            click(view(R.id.next_button));
        }
    }
}
