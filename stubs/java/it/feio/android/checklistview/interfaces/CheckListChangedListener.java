/*
 * Stand-in for it.feio.android.checklistview.interfaces.CheckListChangedListener of the
 * checklistview library (not served by Maven Central): told by ChecklistManager's checklist view
 * whenever an item is added, edited, checked, unchecked, moved or removed.
 */
package it.feio.android.checklistview.interfaces;

public interface CheckListChangedListener {

    void onCheckListChanged();
}
