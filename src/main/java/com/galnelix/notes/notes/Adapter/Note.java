/*
 * A plain Serializable bean, so a whole note or category can travel as an intent extra. Identity
 * rests only on the boxed id: equals and hashCode ignore every other field. A note whose id is
 * still null equals nothing but itself, so two unsaved notes with identical text stay distinct in
 * lists and sets. Fields outside the id are independent values with no checks; the screens decide
 * which ones they fill for a note and which for a category.
 */
package com.galnelix.notes.notes.Adapter;

import java.io.Serializable;
import java.util.Date;

/**
 * One note as the screens pass it around in intents and lists. The same class also carries a
 * category (id, title and colour) between the category editor and the database. Content is the
 * editor's HTML for a plain note and the checklist text for a checklist note (checklist 1).
 * Flags are 0 or 1. Two notes are equal when they have the same id, so a note that came back
 * through an intent finds its list entry.
 */
public class Note implements Serializable {

    /**
     * Boxed so that null can mean "not stored yet"; equals and hashCode depend on whether it is
     * null.
     */
    private Long id;
    private String title;
    private String content;
    private Date updatedAt;
    /**
     * An ARGB colour int; 0 means no colour, and the notes list then keeps the theme's title
     * colour.
     */
    private int color;
    private int favourite;
    /**
     * 1 hides the note's content in the notes list and shows the lock icon there.
     */
    private int lock_status;
    private String reminderDate;
    private String reminderTime;
    private int reminderStatus;
    private int alarmRepeatStatus;
    /**
     * 1 makes the notes list show content as plain text; any other value renders it as HTML.
     */
    private int checklist;
    private String noteCategoryTitle;
    private int noteCategoryStatus;
    /**
     * A primitive long, so it is 0 until set, unlike the nullable id.
     */
    private long categoryId;
    private String categoryTitle;
    private int categoryColor;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getFavourite() {
        return favourite;
    }

    public void setFavourite(int favourite) {
        this.favourite = favourite;
    }

    public int getLock_status() {
        return lock_status;
    }

    public void setLock_status(int lock_status) {
        this.lock_status = lock_status;
    }

    public String getReminderDate() {
        return reminderDate;
    }

    public void setReminderDate(String reminderDate) {
        this.reminderDate = reminderDate;
    }

    public String getReminderTime() {
        return reminderTime;
    }

    public void setReminderTime(String reminderTime) {
        this.reminderTime = reminderTime;
    }

    public int getReminderStatus() {
        return reminderStatus;
    }

    public void setReminderStatus(int reminderStatus) {
        this.reminderStatus = reminderStatus;
    }

    public int getAlarmRepeatStatus() {
        return alarmRepeatStatus;
    }

    public void setAlarmRepeatStatus(int alarmRepeatStatus) {
        this.alarmRepeatStatus = alarmRepeatStatus;
    }

    public int getChecklist() {
        return checklist;
    }

    public void setChecklist(int checklist) {
        this.checklist = checklist;
    }

    public String getNoteCategoryTitle() {
        return noteCategoryTitle;
    }

    public void setNoteCategoryTitle(String noteCategoryTitle) {
        this.noteCategoryTitle = noteCategoryTitle;
    }

    public int getNoteCategoryStatus() {
        return noteCategoryStatus;
    }

    public void setNoteCategoryStatus(int noteCategoryStatus) {
        this.noteCategoryStatus = noteCategoryStatus;
    }

    public long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryTitle() {
        return categoryTitle;
    }

    public void setCategoryTitle(String categoryTitle) {
        this.categoryTitle = categoryTitle;
    }

    public int getCategoryColor() {
        return categoryColor;
    }

    public void setCategoryColor(int categoryColor) {
        this.categoryColor = categoryColor;
    }

    /**
     * Symmetric for nulls: if this id is null the result is false, and if only the other id is
     * null, id.equals(null) is false. Example: two distinct Note objects with id 5 are equal even
     * if their titles differ; two distinct objects with null ids are not.
     */
    @Override
    public boolean equals(Object o) {
        return o == this || o instanceof Note && id != null && id.equals(((Note) o).id);
    }

    /**
     * Equal notes share an id, so they share its hash; every note with a null id hashes to 0,
     * which is allowed because such notes are equal only to themselves.
     */
    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
