package com.zalrimex.passenger.screenactivity.book;

import com.bindroid.trackable.TrackableField;

/**
 * The note to the driver while it is being edited in AddNoteView.
 */
public class NoteEntryViewModel {

    private TrackableField<String> note = new TrackableField<>();

    public String getNote() {
        return this.note.get();
    }

    public void setNote(String value) {
        this.note.set(value);
    }
}
