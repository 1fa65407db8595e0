/*
 * Plain data holder for one quiz question: its law and grade, the question text, answer choices as
 * a JSON array, the correct choice and an explanation, all set once by the constructor.
 */
package org.milania.lawsofcricket.items;

import org.json.JSONArray;

public class QuizAnswerItem {

    public int law;
    public int grade;
    public String question;
    public JSONArray answers;
    public int correct;
    public String explanation;

    public QuizAnswerItem(int law, int grade, String question, JSONArray answers, int correct, String explanation) {

        this.law = law;
        this.grade = grade;
        this.question = question;
        this.answers = answers;
        this.correct = correct;
        this.explanation = explanation;
    }
}
