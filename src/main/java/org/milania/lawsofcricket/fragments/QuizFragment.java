/*
 * Runs a multiple-choice quiz inside one fragment, where a single list first offers three
 * difficulty levels and then shows each question's answers. Questions are parsed once from a
 * bundled JSON asset. The begin button passes the chosen level to startQuiz, which picks that
 * grade's questions, trims them at random to quizLength and hands the first one to gotoQuestion.
 * After that the next button calls submitAnswer, which acts as a three-step cycle: grade the
 * answer, move on, then restart once the results are shown. The fields currentQuestion,
 * totalCorrect, quizList and the animating flag are shared by all of these steps, and the flag
 * blocks taps while views animate. The results panel can be rendered to a JPEG and shared.
 */
package org.milania.lawsofcricket.fragments;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.ArcShape;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.crashlytics.android.Crashlytics;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.milania.lawsofcricket.R;
import org.milania.lawsofcricket.adapters.QuizAnswersAdapter;
import org.milania.lawsofcricket.items.QuizAnswerItem;
import org.milania.lawsofcricket.utils.Utils;
import org.milania.lawsofcricket.widgets.FixedSizeScrollView;

/**
 * Holds every view of the quiz screen and the round state; views are looked up once in
 * onCreateView and reused across rounds.
 */
public class QuizFragment extends Fragment {


    /**
     * Attaches an empty arguments bundle; no arguments are read back.
     */
    public static QuizFragment newInstance() {
        Bundle args = new Bundle();
        QuizFragment fragment = new QuizFragment();
        fragment.setArguments(args);
        return fragment;
    }

    ListView answersList;
    /**
     * Strings currently shown by the list: the three level names before a round, then the answers
     * of the current question. A new list is built on each refill and handed to the adapter.
     */
    ArrayList<String> answersToPass;
    QuizAnswersAdapter adapter;
    RelativeLayout questionHeader;
    RelativeLayout quizHeader;
    FixedSizeScrollView quizHeaderScroll;
    TextView quizHeaderText1;
    TextView quizHeaderText2;
    TextView quizNumbers;
    ImageView quizNumbersArc;
    RelativeLayout quizHolder;
    Button beginButton;
    Button nextButton;
    Button learnMoreButton;
    RelativeLayout buttonsHolder;
    ImageView learnMoreClose;
    TextView learnMoreTextView;
    RelativeLayout learnMoreView;
    RelativeLayout correctSheet;
    RelativeLayout finishedSheet;
    RelativeLayout finishedHeader;
    TextView correctTextTop;
    TextView correctTextBottom;
    TextView correctAnswerText;
    TextView finishedHeaderText1;
    TextView finishedHeaderText2;
    TextView totalTextView;
    ShareDialog shareDialog;
    TextView dateTextView;
    ImageView blackBoard;

    ImageView imageViewShare;
    RelativeLayout socialHolder;

    /**
     * Questions per round. It caps quizList and marks the end of a round when currentQuestion
     * reaches it.
     */
    int quizLength = 10;
    /**
     * Set true by startQuiz and false by resetPage.
     */
    Boolean quizStarted = false;
    /**
     * Set while a transition runs; click handlers return early while it is true so that a second
     * tap can't start a step on half-animated views.
     */
    Boolean animating = false;
    /**
     * Every question parsed from the asset. It is loaded lazily the first time setAnswersList runs
     * and is then kept.
     */
    ArrayList<QuizAnswerItem> allAnswers;
    /**
     * Questions of the current round, filtered by grade and trimmed to quizLength.
     */
    ArrayList<QuizAnswerItem> quizList;

    /**
     * Index into quizList. It equals quizLength once the last question has been answered.
     */
    int currentQuestion = 0;
    int totalCorrect = 0;
    /**
     * Level name chosen in startQuiz for sets 1 to 3.
     */
    String quizLevelString = "beginner";

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        // The level names must be in answersToPass before the adapter below is built from them.
        // The first call also loads the question bank.
        View rootView = inflater.inflate(R.layout.fragment_quiz, container, false);
        setAnswersList(0);

        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();

        // The adapter takes the list object built by setAnswersList. Later refills pass a new list
        // through setData.
        adapter = new QuizAnswersAdapter(getActivity(), R.layout.list_item_quiz_answer,answersToPass);

        answersList = rootView.findViewById(R.id.list_view_answers);
        answersList.setAdapter(adapter);
        answersList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int pos,
                                    final long id) {

                // The same listener serves level choice and answer choice. Enabling the next
                // button here means Submit can only be pressed after a row is picked.
                adapter.setSelectedItem(pos);
                adapter.notifyDataSetChanged();
                nextButton.setEnabled(true);

            }
        });

        // Preselects the first row, so pressing begin without a tap starts the beginner set.
        adapter.setSelectedItem(0);
        adapter.notifyDataSetChanged();

        quizHolder = rootView.findViewById(R.id.quiz_holder);
        quizHeader = rootView.findViewById(R.id.quiz_top_holder);
        quizHeaderScroll = rootView.findViewById(R.id.quiz_top_holder_scroll);
        quizHeaderScroll.setOverScrollMode(View.OVER_SCROLL_NEVER);
        quizHeaderText1 = rootView.findViewById(R.id.text_view_quiz_header_1);
        quizHeaderText2 = rootView.findViewById(R.id.text_view_quiz_header_2);
        quizNumbers = rootView.findViewById(R.id.question_numbers);
        quizNumbers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The question-number bubble turns into a share button only on the results screen,
                // where gotoQuestion relabels it SHARE.
                if (animating) {
                    return;
                }

                if (finishedSheet.getVisibility() == View.VISIBLE) {

                    showSocial();
                }
            }
        });
        quizNumbersArc = rootView.findViewById(R.id.arc_holder);
        // A sweep of 0 from -90 degrees, the top, draws an empty progress ring before any question
        // is shown.
        ShapeDrawable d = new ShapeDrawable(new ArcShape(-90f, 0));
        d.setIntrinsicHeight(100);
        d.setIntrinsicWidth(100);
        d.getPaint()
                .setColor(ContextCompat.getColor(getActivity(), R.color.quiz_actionbar_color_80));
        quizNumbersArc.setImageDrawable(d);

        beginButton = rootView.findViewById(R.id.button_begin_quiz);
        beginButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The begin button fades out and is removed once the animation ends, while the
                // answer buttons fade in.
                Animation anim1 = AnimationUtils.loadAnimation(getActivity(), R.anim.quiz_fade_out);
                anim1.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        beginButton.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                beginButton.startAnimation(anim1);

                //show buttons
                buttonsHolder.setVisibility(View.VISIBLE);
                Animation anim2 = AnimationUtils.loadAnimation(getActivity(), R.anim.quiz_fade_in);
                buttonsHolder.startAnimation(anim2);

                // List rows 0, 1 and 2 map to grades 1, 2 and 3; for example, INTERMEDIATE at row
                // 1 starts set 2.
                startQuiz(adapter.getSelectedItem() + 1);
            }
        });
        nextButton = rootView.findViewById(R.id.next_button);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // submitAnswer chooses its branch from which sheet is visible, so it must not run
                // while those sheets are still sliding.
                if (animating) {
                    //ignore
                } else {
                    submitAnswer();
                }
            }
        });

        learnMoreButton = rootView.findViewById(R.id.learn_more_button);
        learnMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (animating) {
                    return;
                }
                // Cleared in the listener of the learn-more panel's animation, whichever direction
                // the toggle goes.
                animating = true;
                //show learn more
                if (learnMoreView.getVisibility() == View.VISIBLE) {
                    //hide it
                    learnMoreButton.setText("Learn\nMore");

                    // Hiding slides the panel out to the right and brings the result sheet back in
                    // from the right.
                    Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.exit_right_anim);
                    Animation anim2 = AnimationUtils.loadAnimation(getActivity(), R.anim.enter_right_anim);

                    anim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            animating = false;
                            learnMoreView.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    learnMoreView.startAnimation(anim);
                    correctSheet.startAnimation(anim2);
                } else {
                    // currentQuestion still points at the answered question here, because this
                    // button is shown only after a submit and is hidden again before the index
                    // moves on.
                    learnMoreView.setVisibility(View.VISIBLE);
                    learnMoreButton.setText("Back");
                    // The explanation is parsed as HTML, so markup in the asset is rendered, not
                    // shown as text.
                    learnMoreTextView.setText(Html.fromHtml(quizList.get(currentQuestion).explanation));

                    // Showing slides the panel in from the left while the result sheet slides out
                    // to the left.
                    Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.enter_left_anim);
                    Animation anim2 = AnimationUtils.loadAnimation(getActivity(), R.anim.exit_left_anim);

                    anim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            animating = false;
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    learnMoreView.startAnimation(anim);
                    correctSheet.startAnimation(anim2);

                }
            }
        });

        // Looked up after the listeners above are set; those listeners read the fields only when
        // clicked, so this order works.
        buttonsHolder = rootView.findViewById(R.id.quiz_bottom_buttons_holder);

        // The answer buttons and learn-more stay hidden until a level is begun.
        buttonsHolder.setVisibility(View.GONE);
        learnMoreButton.setVisibility(View.GONE);

        learnMoreTextView = rootView.findViewById(R.id.learn_more_text);
        learnMoreView = rootView.findViewById(R.id.learn_more_holder);

        learnMoreClose = rootView.findViewById(R.id.learn_more_close);
        learnMoreClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Closes the panel with a fade only; the result sheet under it is not animated.
                if (animating) {
                    return;
                }
                //hide Learn more
                animating = true;
                Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.quiz_fade_out);

                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        animating = false;
                        learnMoreView.setVisibility(View.GONE);

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                learnMoreView.startAnimation(anim);

            }
        });

        learnMoreView.setVisibility(View.GONE);

        correctSheet = rootView.findViewById(R.id.correct_answer_holder);
        // The result and finished sheets start hidden; their visibility is what submitAnswer
        // checks to pick its branch.
        correctSheet.setVisibility(View.GONE);
        correctTextTop = rootView.findViewById(R.id.correct_top_text);
        correctTextBottom = rootView.findViewById(R.id.correct_bottom_text);
        correctAnswerText = rootView.findViewById(R.id.correct_answer_text);

        finishedHeader = rootView.findViewById(R.id.finished_header);

        questionHeader = rootView.findViewById(R.id.quiz_question_header);

        finishedSheet = rootView.findViewById(R.id.finished_holder);
        finishedSheet.setVisibility(View.GONE);
        finishedHeaderText1 = rootView.findViewById(R.id.text_view_quiz_header_finished_1);
        finishedHeaderText2 = rootView.findViewById(R.id.text_view_quiz_header_finished_2);
        totalTextView = rootView.findViewById(R.id.total_text_view);

        blackBoard = rootView.findViewById(R.id.blackboard_image_view);

        imageViewShare = rootView.findViewById(R.id.imageViewShare);
        imageViewShare.setVisibility(View.GONE);

        socialHolder = rootView.findViewById(R.id.social_pic_holder);
        dateTextView = rootView.findViewById(R.id.date_text_view);

        return rootView;
    }

    /**
     * Returns to level selection. The counters and list are reset at once, but the views are
     * swapped only when the fade-out ends, so the change is hidden. totalCorrect is cleared later,
     * when gotoQuestion(0) runs in the next round.
     */
    public void resetPage() {

        quizStarted = false;
        currentQuestion = 0;
        // Refills answersToPass with the three level names that the fade-out listener passes to
        // the adapter.
        setAnswersList(0);

        Animation anim1 = AnimationUtils.loadAnimation(getActivity(), R.anim.quiz_fade_out);
        anim1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                imageViewShare.setVisibility(View.GONE);
                finishedSheet.setVisibility(View.GONE);

                adapter.setData(answersToPass);
                adapter.setSelectedItem(0);
                // Switches the adapter out of the question mode set by gotoQuestion.
                adapter.setIsQuestion(false);

                adapter.notifyDataSetChanged();

                quizHeader.setVisibility(View.VISIBLE);
                questionHeader.setVisibility(View.VISIBLE);

                quizHeaderText1.setVisibility(View.VISIBLE);
                quizHeaderText2.setVisibility(View.VISIBLE);

                quizHeaderText1.setText(getActivity().getResources()
                        .getString(R.string.quiz1));
                quizHeaderText2.setText(getActivity().getResources()
                        .getString(R.string.quiz2));

                answersList.setVisibility(View.VISIBLE);

                beginButton.setVisibility(View.VISIBLE);
                nextButton.setText("Submit");
                // Submit stays disabled until a row is tapped in the next round.
                nextButton.setEnabled(false);

                quizNumbers.setText("Q1");
                quizNumbers.setBackgroundResource(R.drawable.quiz_round_bg);
                buttonsHolder.setVisibility(View.GONE);

                // Clears any compound drawables on the number bubble before its background is
                // restored.
                quizNumbers.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                // Resets the progress ring to an empty arc, as in onCreateView.
                ShapeDrawable d = new ShapeDrawable(new ArcShape(-90f, 0));
                d.setIntrinsicHeight(100);
                d.setIntrinsicWidth(100);
                d.getPaint().setColor(
                        ContextCompat.getColor(getActivity(), R.color.quiz_actionbar_color_80));
                quizNumbersArc.setImageDrawable(d);

                correctSheet.setVisibility(View.GONE);
                finishedHeader.setVisibility(View.GONE);
                finishedSheet.setVisibility(View.GONE);

                beginButton.setVisibility(View.VISIBLE);
                Animation anim2 = AnimationUtils.loadAnimation(getActivity(), R.anim.quiz_fade_in);
                // Fades the whole quiz area back in after its content has been swapped.
                quizHolder.startAnimation(anim2);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        quizHolder.startAnimation(anim1);

    }

    /**
     * Acts on the next button in three states, read from sheet visibility: results shown means
     * restart; result sheet shown means advance to the next question or to the results; otherwise
     * the selected answer is graded.
     */
    public void submitAnswer() {

        if (finishedSheet.getVisibility() == View.VISIBLE) {
            resetPage();
        } else if (correctSheet.getVisibility() == View.VISIBLE) {
            //going to next question

            animating = true;
            // Advanced before the animations start, because the fade-out listener below passes it
            // to gotoQuestion.
            currentQuestion++;

            // When the increment reaches quizLength, for example 9 becoming 10, the label and
            // enabled state are left alone; gotoQuestion then relabels the button PLAY AGAIN so it
            // stays usable.
            if (currentQuestion < quizLength) {
                nextButton.setText("SUBMIT");
                nextButton.setEnabled(false);
            }

            if (learnMoreView.getVisibility() == View.VISIBLE) {
                //hide it
                learnMoreButton.setText("Learn\nMore");
                // If the explanation is open, it fades out together with the result sheet.
                Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.quiz_fade_out);
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        learnMoreView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                learnMoreView.startAnimation(anim);
            }

            //hide bottom
            Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.quiz_bottom_down);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // animating is cleared when the result sheet has slid away.
                    correctSheet.setVisibility(View.GONE);
                    animating = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            correctSheet.startAnimation(anim);

            Animation anim2 = AnimationUtils.loadAnimation(getActivity(), R.anim.quiz_fade_out);
            anim2.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                    learnMoreButton.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            learnMoreButton.startAnimation(anim2);

            // The question swap happens when the question text finishes fading out, so the new
            // text and answers appear only once the old ones are invisible.
            Animation anim3 = AnimationUtils.loadAnimation(getActivity(), R.anim.quiz_fade_out);
            anim3.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    quizHeader.getHeight();
                    gotoQuestion(currentQuestion);
                    //start anim
                    quizHeader.requestLayout();
                    quizHeader.getHeight();

                    // Past the last question, gotoQuestion has filled in the results; the answer
                    // list is hidden and the results header and sheet are animated in.
                    if (currentQuestion >= quizLength) {

                        //finished
                        answersList.setVisibility(View.INVISIBLE);
                        questionHeader.setVisibility(View.GONE);

                        Animation anim1 =
                                AnimationUtils.loadAnimation(getActivity(), R.anim.quiz_fade_in);
                        Animation anim2 =
                                AnimationUtils.loadAnimation(getActivity(), R.anim.quiz_fade_in);
                        anim2.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                animating = false;
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        finishedHeader.setVisibility(View.VISIBLE);
                        finishedHeaderText1.startAnimation(anim1);
                        finishedHeaderText2.startAnimation(anim2);

                        // Puts the current date on the shareable results panel.
                        dateTextView.setText(Utils.getDate());

                        //show bottom
                        Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.quiz_bottom_up);
                        anim.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                animating = false;
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        // Made visible before its slide-up starts, so the animation has something
                        // to draw.
                        finishedSheet.setVisibility(View.VISIBLE);
                        finishedSheet.startAnimation(anim);

                    } else {
                        // Drops the fade-out still attached to the list before the fade-in is
                        // started.
                        answersList.clearAnimation();

                        Animation anim1 =
                                AnimationUtils.loadAnimation(getActivity(), R.anim.quiz_fade_in);
                        Animation anim2 =
                                AnimationUtils.loadAnimation(getActivity(), R.anim.quiz_fade_in);
                        anim2.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                animating = false;
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        quizHeaderText2.startAnimation(anim1);
                        answersList.startAnimation(anim2);
                    }

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            // Only anim3 carries a listener; this fade-out just hides the list in step with the
            // question text.
            Animation anim4 = AnimationUtils.loadAnimation(getActivity(), R.anim.quiz_fade_out);

            quizHeaderText2.startAnimation(anim3);
            answersList.startAnimation(anim4);

        } else {
            //submit

            if (adapter.getSelectedItem() + 1 == quizList.get(currentQuestion).correct) {
                //answer correct

                totalCorrect++;
                // Reached when the 0-based selected row plus one equals the 1-based correct field;
                // for example, row 2 matches correct 3. totalCorrect has already been incremented.
                correctTextTop.setText("CORRECT!");

            } else {
                correctTextTop.setText("INCORRECT!");
            }
            // The 1-based correct field is turned back into an index for the letter; correct 3
            // gives index 2, shown as "C".
            correctTextBottom.setText(
                    "The correct answer is: " + getLetter(quizList.get(currentQuestion).correct - 1));

            // Shows the text of the right answer from the same JSON array. On a JSONException the
            // exception is logged and the previous text stays.
            try {
                correctAnswerText.setText(quizList.get(currentQuestion).answers
                        .getString(quizList.get(currentQuestion).correct - 1));
            } catch (JSONException e) {
                Crashlytics.logException(e);
            }

            //show bottom
            Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.quiz_bottom_up);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The label changes to NEXT only once the sheet is in place; until then the
                    // animating flag keeps the button inert.
                    nextButton.setText("NEXT");
                    animating = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            // Made visible before its slide-up starts, so the animation has something to draw.
            correctSheet.setVisibility(View.VISIBLE);
            correctSheet.startAnimation(anim);

            //show learn more
            learnMoreButton.setVisibility(View.VISIBLE);

            // Learn-more appears only after grading, which keeps currentQuestion valid for its
            // explanation.
            Animation anim2 = AnimationUtils.loadAnimation(getActivity(), R.anim.quiz_fade_in);

            learnMoreButton.startAnimation(anim2);

        }

    }

    /**
     * Parses the "quiz" asset as an array of objects. Each needs the keys law, grade, question,
     * answers, correct and explain. A missing key or bad value throws and ends the loop, leaving
     * allAnswers with only the questions parsed before it. The log line runs in either case.
     */
    public void loadAllQuestions() {

        allAnswers = new ArrayList<>();

        try {

            JSONArray questionsArray =
                    new JSONArray(Utils.loadJSONFromAsset(getActivity(), "quiz"));
            int n = questionsArray.length();

            for (int i = 0; i < n; i++) {
                JSONObject questionObject = questionsArray.getJSONObject(i);

                QuizAnswerItem q =
                        new QuizAnswerItem(questionObject.getInt("law"), questionObject.getInt("grade"),
                                questionObject.getString("question"), questionObject.getJSONArray("answers"),
                                questionObject.getInt("correct"), questionObject.getString("explain"));

                allAnswers.add(q);

            }
        } catch (JSONException e) {
            Crashlytics.logException(e);
        }
        Log.i("QUIZ", "Quiz Loaded");
    }

    /**
     * Builds a round for grade set and fades the level screen out. A set outside 1 to 3 leaves
     * quizLevelString as it was but still filters by that grade.
     */
    public void startQuiz(int set) {

        switch (set) {
            case 1:
                quizLevelString = "beginner";
                break;
            case 2:
                quizLevelString = "intermediate";
                break;
            case 3:
                quizLevelString = "advanced";
                break;
            default:
                break;
        }

        quizList = new ArrayList<>();
        for (int i = 0; i < allAnswers.size(); i++) {
            // Questions keep their asset order; only those whose grade equals set are taken.
            if (allAnswers.get(i).grade == set) {
                quizList.add(allAnswers.get(i));
            }
        }

        //shorten array
        Random rand = new Random();
        // Removes random entries until quizLength remain; the survivors keep their relative order.
        // A grade with quizLength or fewer questions is left as it is.
        while (quizList.size() > quizLength) {
            quizList.remove(rand.nextInt(quizList.size()));
        }
        Log.i("QUIZ", "Got question list");
        quizStarted = true;
        currentQuestion = 0;
        // Choosing a level enabled the button; the first question waits for an answer too.
        nextButton.setEnabled(false);

        // The first question is loaded when the question text finishes fading out, so the level
        // names are never seen changing.
        Animation anim1 = AnimationUtils.loadAnimation(getActivity(), R.anim.quiz_fade_out);
        anim1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Passing 0 also resets currentQuestion and totalCorrect for the new round.
                gotoQuestion(currentQuestion);

                //start anim2
                answersList.clearAnimation();

                Animation anim1 = AnimationUtils.loadAnimation(getActivity(), R.anim.quiz_fade_in);
                Animation anim2 = AnimationUtils.loadAnimation(getActivity(), R.anim.quiz_fade_in);

                anim2.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        animating = false;
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                quizHeaderText2.startAnimation(anim1);
                answersList.startAnimation(anim2);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        Animation anim2 = AnimationUtils.loadAnimation(getActivity(), R.anim.quiz_fade_out);
        Animation anim3 = AnimationUtils.loadAnimation(getActivity(), R.anim.quiz_fade_out);

        // Three fade-outs start together; only anim1 has a listener, and it drives the next step.
        quizHeaderText2.startAnimation(anim1);
        quizHeaderText1.startAnimation(anim2);
        answersList.startAnimation(anim3);
    }

    /**
     * For an index below quizLength, fills the list with that question's answers and updates the
     * ring, number and question text. At or past quizLength, it fills in the results screen once,
     * skipping this if the finished sheet is already visible.
     */
    public void gotoQuestion(int question) {

        // Index 0 marks the start of a round, so the score and position are zeroed here.
        if (question == 0) {
            currentQuestion = 0;
            totalCorrect = 0;
        }

        if (question < quizLength) {
            answersToPass = new ArrayList<>();
            // Any answer that fails to read is logged and skipped, so the list can be shorter than
            // the JSON array.
            int n = quizList.get(question).answers.length();
            for (int i = 0; i < n; i++) {
                try {
                    answersToPass.add(quizList.get(question).answers.getString(i));

                } catch (JSONException e) {
                    Crashlytics.logException(e);
                }
            }

            adapter.setData(answersToPass);
            // No row is selected, so the disabled next button stays disabled until an answer is
            // tapped.
            adapter.setSelectedItem(-1);
            adapter.setIsQuestion(true);

            adapter.notifyDataSetChanged();

            // progress arc grows by 36 degrees per question
            ShapeDrawable d = new ShapeDrawable(new ArcShape(-90f, question * 36 + 36));
            d.setIntrinsicHeight(100);
            d.setIntrinsicWidth(100);
            d.getPaint().setColor(
                    ContextCompat.getColor(getActivity(), R.color.quiz_actionbar_color_90));
            // With quizLength 10, the sweep runs from 36 degrees at question 0 to a full 360
            // degrees at question 9, clockwise from the top.
            quizNumbersArc.setImageDrawable(d);

            quizNumbers.setText("Q" + (question + 1));

            //set the textview
            quizHeaderScroll.scrollTo(0, 0);

            quizHeaderText2.setText(quizList.get(question).question);
            // The upper header line is hidden during questions; resetPage shows it again.
            quizHeaderText1.setVisibility(View.GONE);

        } else if (finishedSheet.getVisibility() != View.VISIBLE) {
            //set picture and text
            if (totalCorrect <= 3) {
                // Scores of 0 to 3 give the bad image, 4 to 5 the middle one, and 6 or more the
                // good one; for example, 5 correct gives "Nice try".
                finishedHeaderText1.setText("Hard luck");
                blackBoard.setImageDrawable(
                        ContextCompat.getDrawable(getActivity(), R.drawable.result_image_bad));
            } else if (totalCorrect <= 5) {
                finishedHeaderText1.setText("Nice try");
                blackBoard.setImageDrawable(
                        ContextCompat.getDrawable(getActivity(), R.drawable.result_image_ok));
            } else {
                finishedHeaderText1.setText("Congratulations");
                blackBoard.setImageDrawable(
                        ContextCompat.getDrawable(getActivity(), R.drawable.result_image_good));
            }

            // Shows the score against the round length, for example "7/10".
            finishedHeaderText2.setText(totalCorrect + "/" + quizLength);

            // The singular word is used only for exactly one correct answer.
            if (totalCorrect == 1) {
                totalTextView.setText(totalCorrect + " Question\ncorrect\nfrom 10");
            } else {
                totalTextView.setText(totalCorrect + " Questions\ncorrect\nfrom 10");
            }

            nextButton.setText("PLAY\nAGAIN");

            // The bubble becomes the share button handled in onCreateView; the leading line break
            // moves the word down inside the larger background.
            quizNumbers.setText("\nSHARE");
            quizNumbers.setBackgroundResource(R.drawable.quiz_round_bg_large);

            // The share image is shown only on the results screen and hidden again by resetPage.
            imageViewShare.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Loads the question bank on first use, then replaces answersToPass. Set 0 fills it with the
     * three level names; any other value leaves it empty.
     */
    public void setAnswersList(int set) {

        if (allAnswers == null) {
            loadAllQuestions();
        }

        answersToPass = new ArrayList<>();

        if (set == 0) {
            answersToPass.add("BEGINNER");
            answersToPass.add("INTERMEDIATE");
            answersToPass.add("ADVANCED");
        }
    }

    public String getLetter(int position) {
        // Turns a 0-based index into an upper-case letter: 0 gives "A" and 2 gives "C". Indexes
        // outside 0 to 25 throw ArrayIndexOutOfBoundsException.
        return ("" + "abcdefghijklmnopqrstuvwxyz".toCharArray()[position]).toUpperCase();
    }

    /**
     * Offers the two share targets; the item index picked, 0 or 1, chooses which post method runs.
     */
    public void showSocial() {

        String[] social = {"Facebook", "Twitter"};

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setItems(social, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                switch (which) {
                    case 0:
                        postPhotoFaceBook();
                        break;

                    case 1:
                        postPhotoTwitter();
                        break;
                    default:
                        break;
                }
            }
        });
        builder.create().show();
    }

    /**
     * Renders the results panel from its drawing cache into temp.jpg in the app's external files
     * directory, replacing any earlier file, and returns the bitmap. If an IOException occurs, it
     * is logged and null is returned.
     */
    public Bitmap saveFile() {
        OutputStream out = null;

        Log.i("PATH", "" + getActivity().getExternalFilesDir(null));

        try {
            File file = new File(getActivity().getExternalFilesDir(null), "temp.jpg");
            if (file.exists()) {
                file.delete();
                file = new File(getActivity().getExternalFilesDir(null), "temp.jpg");
                Log.i("FILE", "" + file + ", Bitmap= " + getActivity().getExternalFilesDir(null) +
                        "/temp.jpg");
            }
            out = new FileOutputStream(file);

            // Turning the cache off and on again discards any stale bitmap, so buildDrawingCache
            // captures the panel as it looks now.
            socialHolder.setDrawingCacheEnabled(false);
            socialHolder.setDrawingCacheEnabled(true);

            socialHolder.buildDrawingCache();
            Bitmap bmp = socialHolder.getDrawingCache();

            // JPEG at quality 100, the highest setting of Bitmap.compress.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);

            out.flush();
            out.close();
            return bmp;
        } catch (IOException e) {
            Crashlytics.logException(e);
        }
        return null;
    }

    /**
     * Writes the same panel image to the same temp.jpg, but returns the File instead of the
     * bitmap. It returns null after a logged IOException.
     */
    public File saveFileTwitter() {
        OutputStream out = null;

        Log.i("PATH", "" + getActivity().getExternalFilesDir(null));

        try {
            File file = new File(getActivity().getExternalFilesDir(null), "temp.jpg");
            if (file.exists()) {
                file.delete();
                file = new File(getActivity().getExternalFilesDir(null), "temp.jpg");
                Log.i("FILE", "" + file + ", Bitmap= " + getActivity().getExternalFilesDir(null) +
                        "/temp.jpg");
            }
            out = new FileOutputStream(file);

            socialHolder.setDrawingCacheEnabled(false);
            socialHolder.setDrawingCacheEnabled(true);

            socialHolder.buildDrawingCache();
            Bitmap bmp = socialHolder.getDrawingCache();

            bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);

            out.flush();
            out.close();
            return file;
        } catch (IOException e) {
            Crashlytics.logException(e);
        }
        return null;
    }

    private void postPhotoTwitter() {

        // The tweet composer gets a file Uri pointing at the freshly written temp.jpg.
        Uri myImageUri = Uri.fromFile(saveFileTwitter());

        TweetComposer.Builder builder =
                new TweetComposer.Builder(getActivity()).text(getResources().getString(R.string.social_link))
                        .image(myImageUri);
        builder.show();

    }

    private void postPhotoFaceBook() {

        // Kept in the shareDialog field; the post itself is sent through the static
        // ShareDialog.show call below.
        shareDialog = new ShareDialog(QuizFragment.this);

        Bitmap image = saveFile();

        // Logs the bitmap's size in bytes before it is attached to the share content.
        Log.i("FACEBOOK", "Image Size: " + image.getByteCount());

        SharePhoto photo = new SharePhoto.Builder().setBitmap(image).setCaption("qwertyuio").build();
        SharePhotoContent content = new SharePhotoContent.Builder().addPhoto(photo).build();

        if (ShareDialog.canShow(ShareLinkContent.class)) {
            // Opens the share dialog from the host activity with the photo content built above.
            ShareDialog.show(this.getActivity(), content);
        } else {
            Log.i("FACEBOOK", "Can't post photo");
        }
    }

}
