/*
 * Pairs a note with the outcome of answering it; the outcome starts as NOT_PLAYED until a result
 * is assigned.
 */
package app.model;

import music.theory.Note;

public class AnswerState {

    public enum Result {
        NOT_PLAYED,
        CORRECT,
        WRONG;
    }

    public final Note note;
    public Result result;

    public AnswerState(Note note) {
        this.note = note;
        result = Result.NOT_PLAYED;
    }
}
