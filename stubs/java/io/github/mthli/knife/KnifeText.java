/*
 * Stand-in for io.github.mthli.knife.KnifeText of the Knife rich-text editor (not served by Maven
 * Central): an EditText that sets and clears bold, italic, underline, strikethrough, quote and
 * bullet spans on the selection, writes its text as HTML and reads it back (android.text.Html
 * parses it), and keeps an undo/redo history of text and format changes.
 */
package io.github.mthli.knife;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.BulletSpan;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.QuoteSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class KnifeText extends EditText {

    public static final int FORMAT_BOLD = 0x01;
    public static final int FORMAT_ITALIC = 0x02;
    public static final int FORMAT_UNDERLINED = 0x03;
    public static final int FORMAT_STRIKETHROUGH = 0x04;
    public static final int FORMAT_BULLET = 0x05;
    public static final int FORMAT_QUOTE = 0x06;

    private static final int HISTORY_SIZE = 100;

    /** Earlier states (text with its format spans, and the selection), newest first. */
    private final Deque<State> undoStack = new ArrayDeque<>();
    private final Deque<State> redoStack = new ArrayDeque<>();
    /** Set while undo, redo or fromHtml replace the text, so that replacement is not recorded. */
    private boolean restoring;

    public KnifeText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (!restoring) {
                    record();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                relayParagraphs(s);
            }
        });
    }

    public void bold(boolean valid) {
        character(FORMAT_BOLD, valid);
    }

    public void italic(boolean valid) {
        character(FORMAT_ITALIC, valid);
    }

    public void underline(boolean valid) {
        character(FORMAT_UNDERLINED, valid);
    }

    public void strikethrough(boolean valid) {
        character(FORMAT_STRIKETHROUGH, valid);
    }

    public void quote(boolean valid) {
        paragraph(FORMAT_QUOTE, valid);
    }

    public void bullet(boolean valid) {
        paragraph(FORMAT_BULLET, valid);
    }

    /**
     * Whether the format covers the whole selection; with no selection, whether it covers the
     * character before the cursor (bold and the like) or the cursor's line (quote, bullet).
     */
    public boolean contains(int format) {
        Editable text = getEditableText();
        int start = getSelectionStart();
        int end = getSelectionEnd();
        if (format == FORMAT_QUOTE || format == FORMAT_BULLET) {
            int[] lines = lines(start, end);
            for (int ls = lines[0]; ls <= lines[1]; ls = lineEnd(ls) + 1) {
                if (!lineHas(text, format, ls, lineEnd(ls))) {
                    return false;
                }
                if (lineEnd(ls) >= text.length()) {
                    break;
                }
            }
            return true;
        }
        if (start == end) {
            return start > 0 && covered(format, start - 1, start);
        }
        return covered(format, start, end);
    }

    /** Removes every format from the selection's characters and lines, or from all text without one. */
    public void clearFormats() {
        int start = getSelectionStart();
        int end = getSelectionEnd();
        if (start == end) {
            start = 0;
            end = getEditableText().length();
        }
        record();
        for (int format = FORMAT_BOLD; format <= FORMAT_STRIKETHROUGH; format++) {
            remove(format, start, end);
        }
        remove(ForegroundColorSpan.class, start, end);
        int[] lines = lines(start, end);
        remove(FORMAT_QUOTE, lines[0], paragraphEnd(lines[1]));
        remove(FORMAT_BULLET, lines[0], paragraphEnd(lines[1]));
    }

    public void undo() {
        step(undoStack, redoStack);
    }

    public void redo() {
        step(redoStack, undoStack);
    }

    /**
     * The text as HTML: lines joined by br, bullet lines as li of a ul, quoted lines in a
     * blockquote, and b, i, u, s and font color (the editor's colour button) inside lines.
     */
    public String toHtml() {
        Spanned text = formatsOnly(getEditableText());
        StringBuilder out = new StringBuilder();
        int open = 0;
        for (int ls = 0; ; ) {
            int le = TextUtils.indexOf(text, '\n', ls);
            boolean last = le < 0;
            le = last ? text.length() : le;
            int block = blockOf(text, ls, le);
            if (block != open) {
                out.append(open == FORMAT_BULLET ? "</ul>" : open == FORMAT_QUOTE ? "</blockquote>" : "");
                out.append(block == FORMAT_BULLET ? "<ul>" : block == FORMAT_QUOTE ? "<blockquote>" : "");
                open = block;
            }
            out.append(block == FORMAT_BULLET ? "<li>" : "");
            inline(out, text, ls, le);
            // A block ends its last line itself; a br inside it or after a plain line breaks one.
            if (block == FORMAT_BULLET) {
                out.append("</li>");
            } else if (!last && (block == 0 || blockOf(text, le + 1, lineEnd(text, le + 1)) == block)) {
                out.append("<br>");
            }
            if (last) {
                break;
            }
            ls = le + 1;
        }
        out.append(open == FORMAT_BULLET ? "</ul>" : open == FORMAT_QUOTE ? "</blockquote>" : "");
        return out.toString();
    }

    /** Replaces the text with the parsed HTML and starts a new history. */
    public void fromHtml(String source) {
        SpannableStringBuilder parsed = new SpannableStringBuilder(
                Html.fromHtml(source, Html.FROM_HTML_MODE_COMPACT));
        // Html writes runs of spaces as &nbsp; and ends every paragraph with a line break.
        for (int i = 0; i < parsed.length(); i++) {
            if (parsed.charAt(i) == '\u00a0') {
                parsed.replace(i, i + 1, " ");
            }
        }
        while (parsed.length() > 0 && parsed.charAt(parsed.length() - 1) == '\n') {
            parsed.delete(parsed.length() - 1, parsed.length());
        }
        SpannableStringBuilder formatted = formatsOnly(parsed);
        relayParagraphs(formatted);
        restoring = true;
        setText(formatted);
        restoring = false;
        setSelection(getEditableText().length());
        undoStack.clear();
        redoStack.clear();
    }

    private void character(int format, boolean valid) {
        int start = getSelectionStart();
        int end = getSelectionEnd();
        if (start >= end) {
            return;
        }
        record();
        remove(format, start, end);
        if (valid) {
            getEditableText().setSpan(newSpan(format), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
    }

    private void paragraph(int format, boolean valid) {
        int[] lines = lines(getSelectionStart(), getSelectionEnd());
        record();
        remove(format, lines[0], paragraphEnd(lines[1]));
        if (valid) {
            for (int ls = lines[0]; ls <= lines[1]; ls = lineEnd(ls) + 1) {
                // On the empty last line an inclusive span takes in what is typed there.
                getEditableText().setSpan(newSpan(format), ls, paragraphEnd(ls),
                        ls == getEditableText().length() ? Spanned.SPAN_INCLUSIVE_INCLUSIVE : Spanned.SPAN_PARAGRAPH);
                if (lineEnd(ls) >= getEditableText().length()) {
                    break;
                }
            }
        }
    }

    /** Takes the format off [start, end), keeping the parts of its spans outside that range. */
    private void remove(int format, int start, int end) {
        Editable text = getEditableText();
        for (Object span : text.getSpans(start, end, spanClass(format))) {
            if (!isFormat(span, format)) {
                continue;
            }
            int spanStart = text.getSpanStart(span);
            int spanEnd = text.getSpanEnd(span);
            int flags = text.getSpanFlags(span);
            if (spanEnd <= start && spanStart < spanEnd || spanStart >= end && spanStart < spanEnd) {
                continue;
            }
            text.removeSpan(span);
            if (spanStart < start) {
                text.setSpan(newSpan(format), spanStart, start, flags);
            }
            if (spanEnd > end) {
                text.setSpan(newSpan(format), end, spanEnd, flags);
            }
        }
    }

    /** Takes text colours (the editor's colour button) off [start, end), keeping the outer parts. */
    private void remove(Class<ForegroundColorSpan> kind, int start, int end) {
        Editable text = getEditableText();
        for (ForegroundColorSpan span : text.getSpans(start, end, kind)) {
            int spanStart = text.getSpanStart(span);
            int spanEnd = text.getSpanEnd(span);
            int flags = text.getSpanFlags(span);
            if (spanEnd <= start || spanStart >= end) {
                continue;
            }
            text.removeSpan(span);
            if (spanStart < start) {
                text.setSpan(new ForegroundColorSpan(span.getForegroundColor()), spanStart, start, flags);
            }
            if (spanEnd > end) {
                text.setSpan(new ForegroundColorSpan(span.getForegroundColor()), end, spanEnd, flags);
            }
        }
    }

    /** Whether every character of [start, end) lies inside a span of the format. */
    private boolean covered(int format, int start, int end) {
        Editable text = getEditableText();
        for (int i = start; i < end; i++) {
            boolean in = false;
            for (Object span : text.getSpans(i, i + 1, spanClass(format))) {
                if (isFormat(span, format) && text.getSpanStart(span) <= i && text.getSpanEnd(span) > i) {
                    in = true;
                    break;
                }
            }
            if (!in) {
                return false;
            }
        }
        return true;
    }

    /** Start of the first and of the last line that the range [start, end] touches. */
    private int[] lines(int start, int end) {
        Editable text = getEditableText();
        int first = TextUtils.lastIndexOf(text, '\n', start - 1) + 1;
        int last = end > start && text.charAt(end - 1) == '\n' ? end - 1 : end;
        last = TextUtils.lastIndexOf(text, '\n', last - 1) + 1;
        return new int[]{first, Math.max(first, last)};
    }

    private int lineEnd(int lineStart) {
        return lineEnd(getEditableText(), lineStart);
    }

    private static int lineEnd(CharSequence text, int lineStart) {
        int end = TextUtils.indexOf(text, '\n', lineStart);
        return end < 0 ? text.length() : end;
    }

    /** Whether a span of the paragraph format lies on the line [ls, le), also when it is empty. */
    private static boolean lineHas(Spanned text, int format, int ls, int le) {
        for (Object span : text.getSpans(ls, le, spanClass(format))) {
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            if (isFormat(span, format) && (start <= ls && end > ls || start == ls && end == ls)) {
                return true;
            }
        }
        return false;
    }

    /** The line's block: bullet, quote, or 0 for a plain line. */
    private static int blockOf(Spanned text, int ls, int le) {
        return lineHas(text, FORMAT_BULLET, ls, le) ? FORMAT_BULLET
                : lineHas(text, FORMAT_QUOTE, ls, le) ? FORMAT_QUOTE : 0;
    }

    /** Writes [start, end) of one line with its character formats as tags, escaped for HTML. */
    private static void inline(StringBuilder out, Spanned text, int start, int end) {
        for (int i = start, next; i < end; i = next) {
            next = text.nextSpanTransition(i, end, CharacterStyle.class);
            List<String> tags = new ArrayList<>();
            for (CharacterStyle span : text.getSpans(i, next, CharacterStyle.class)) {
                if (text.getSpanStart(span) < text.getSpanEnd(span)) {
                    int format = formatOf(span);
                    tags.add(format == FORMAT_BOLD ? "b" : format == FORMAT_ITALIC ? "i"
                            : format == FORMAT_UNDERLINED ? "u" : format == FORMAT_STRIKETHROUGH ? "s"
                            : String.format("font color=\"#%06X\"", ((ForegroundColorSpan) span).getForegroundColor() & 0xFFFFFF));
                }
            }
            // One order whatever the spans' order, so the same text always gives the same HTML.
            Collections.sort(tags);
            for (String tag : tags) {
                out.append('<').append(tag).append('>');
            }
            for (int j = i; j < next; j++) {
                char c = text.charAt(j);
                if (c == '<') {
                    out.append("&lt;");
                } else if (c == '>') {
                    out.append("&gt;");
                } else if (c == '&') {
                    out.append("&amp;");
                } else if (c == ' ') {
                    // HTML folds a space at a line start or after another space.
                    out.append(j == 0 || text.charAt(j - 1) == ' ' || text.charAt(j - 1) == '\n' ? "&nbsp;" : " ");
                } else if (Character.isHighSurrogate(c) && j + 1 < next) {
                    out.append("&#").append(Character.toCodePoint(c, text.charAt(++j))).append(';');
                } else if (c < ' ' || c > '~') {
                    out.append("&#").append((int) c).append(';');
                } else {
                    out.append(c);
                }
            }
            for (int t = tags.size() - 1; t >= 0; t--) {
                String tag = tags.get(t);
                out.append("</").append(tag.startsWith("font") ? "font" : tag).append('>');
            }
        }
    }

    /** End of the line's paragraph span: after its line break, or the end of the text. */
    private int paragraphEnd(int lineStart) {
        return paragraphEnd(getEditableText(), lineStart);
    }

    private static int paragraphEnd(CharSequence text, int lineStart) {
        int end = lineEnd(text, lineStart);
        return end < text.length() ? end + 1 : end;
    }

    private void record() {
        undoStack.push(new State(formatsOnly(getEditableText()), getSelectionStart(), getSelectionEnd()));
        while (undoStack.size() > HISTORY_SIZE) {
            undoStack.removeLast();
        }
        redoStack.clear();
    }

    private void step(Deque<State> from, Deque<State> to) {
        if (from.isEmpty()) {
            return;
        }
        to.push(new State(formatsOnly(getEditableText()), getSelectionStart(), getSelectionEnd()));
        State state = from.pop();
        restoring = true;
        setText(state.text);
        restoring = false;
        int length = getEditableText().length();
        setSelection(Math.min(state.selectionStart, length), Math.min(state.selectionEnd, length));
    }

    /** A copy of the text with only its format spans (and text colours). */
    private static SpannableStringBuilder formatsOnly(Spanned source) {
        SpannableStringBuilder copy = new SpannableStringBuilder(source.toString());
        for (Object span : source.getSpans(0, source.length(), Object.class)) {
            int format = formatOf(span);
            int flags = source.getSpanFlags(span);
            if ((flags & Spanned.SPAN_COMPOSING) == 0 && (format != 0 || span instanceof ForegroundColorSpan)) {
                copy.setSpan(format == 0 ? span : newSpan(format), source.getSpanStart(span), source.getSpanEnd(span), flags);
            }
        }
        return copy;
    }

    /**
     * Lays the quote and bullet spans anew, one paragraph span for each line they cover, as the
     * editor makes them (typing a line break inside one, or HTML read back, gives other ranges).
     * An empty span stays: it was laid on the empty last line and grows as that line is typed.
     */
    private static void relayParagraphs(Spannable text) {
        for (int format = FORMAT_BULLET; format <= FORMAT_QUOTE; format++) {
            Set<Integer> lineStarts = new TreeSet<>();
            List<Object> spans = new ArrayList<>();
            boolean tidy = true;
            for (Object span : text.getSpans(0, text.length(), spanClass(format))) {
                int start = text.getSpanStart(span);
                int end = text.getSpanEnd(span);
                if (!isFormat(span, format) || start == end) {
                    continue;
                }
                spans.add(span);
                int ls = TextUtils.lastIndexOf(text, '\n', start - 1) + 1;
                tidy &= ls == start && paragraphEnd(text, ls) == end && text.getSpanFlags(span) == Spanned.SPAN_PARAGRAPH;
                for (; ls < end; ls = paragraphEnd(text, ls)) {
                    tidy &= lineStarts.add(ls);
                }
            }
            if (!tidy) {
                for (Object span : spans) {
                    text.removeSpan(span);
                }
                for (int ls : lineStarts) {
                    text.setSpan(newSpan(format), ls, paragraphEnd(text, ls), Spanned.SPAN_PARAGRAPH);
                }
            }
        }
    }

    private static int formatOf(Object span) {
        if (span instanceof StyleSpan) {
            int style = ((StyleSpan) span).getStyle();
            return style == Typeface.BOLD ? FORMAT_BOLD : style == Typeface.ITALIC ? FORMAT_ITALIC : 0;
        }
        if (span instanceof UnderlineSpan && span.getClass() == UnderlineSpan.class) {
            return FORMAT_UNDERLINED;
        }
        if (span instanceof StrikethroughSpan) {
            return FORMAT_STRIKETHROUGH;
        }
        if (span instanceof QuoteSpan) {
            return FORMAT_QUOTE;
        }
        if (span instanceof BulletSpan) {
            return FORMAT_BULLET;
        }
        return 0;
    }

    private static boolean isFormat(Object span, int format) {
        return formatOf(span) == format;
    }

    private static Class<?> spanClass(int format) {
        switch (format) {
            case FORMAT_BOLD:
            case FORMAT_ITALIC:
                return StyleSpan.class;
            case FORMAT_UNDERLINED:
                return UnderlineSpan.class;
            case FORMAT_STRIKETHROUGH:
                return StrikethroughSpan.class;
            case FORMAT_QUOTE:
                return QuoteSpan.class;
            default:
                return BulletSpan.class;
        }
    }

    private static Object newSpan(int format) {
        switch (format) {
            case FORMAT_BOLD:
                return new StyleSpan(Typeface.BOLD);
            case FORMAT_ITALIC:
                return new StyleSpan(Typeface.ITALIC);
            case FORMAT_UNDERLINED:
                return new UnderlineSpan();
            case FORMAT_STRIKETHROUGH:
                return new StrikethroughSpan();
            case FORMAT_QUOTE:
                return new QuoteSpan();
            default:
                return new BulletSpan();
        }
    }

    private static final class State {
        final CharSequence text;
        final int selectionStart;
        final int selectionEnd;

        State(CharSequence text, int selectionStart, int selectionEnd) {
            this.text = text;
            this.selectionStart = selectionStart;
            this.selectionEnd = selectionEnd;
        }
    }
}
