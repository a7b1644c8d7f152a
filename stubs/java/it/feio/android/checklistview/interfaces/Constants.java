/*
 * Stand-in for it.feio.android.checklistview.interfaces.Constants of the checklistview library
 * (not served by Maven Central): the separator between the items' lines in a checklist's text.
 */
package it.feio.android.checklistview.interfaces;

public interface Constants {

    String LINES_SEPARATOR = "\n";
}
