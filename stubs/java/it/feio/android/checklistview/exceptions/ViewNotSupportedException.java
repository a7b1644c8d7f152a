/*
 * Stand-in for it.feio.android.checklistview.exceptions.ViewNotSupportedException of the
 * checklistview library (not served by Maven Central): ChecklistManager.convert throws it for a
 * view that is neither an EditText nor one of its checklist views.
 */
package it.feio.android.checklistview.exceptions;

public class ViewNotSupportedException extends Exception {

    public ViewNotSupportedException(String message) {
        super(message);
    }
}
