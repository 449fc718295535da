/*
 * Chips are ordinary text runs covered by an EasyTag span, each followed by one space. Everything
 * outside the chips and their spaces is the typed search text. A TextWatcher finds in
 * beforeTextChanged which chips an edit touches. In afterTextChanged it deletes what is left of
 * them, reports their texts and then reports the new search text. mFixing turns the watcher off
 * during its own deletions, and mInserting silences the search-text report while insertTag
 * rebuilds the content. Long presses go through a gesture detector that finds the chip under the
 * finger.
 */
package cn.com.talletia.ztetask.widget;

import android.content.Context;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * @description 标签输入框: chosen entries show as chips ({@link EasyTag}) and the text typed after
 * them is the search input. The listener hears, under this field's flag, the typed text, the
 * chips that an edit removed, and long presses on a chip.
 */
public class EasyTagEditText extends AppCompatEditText {

    public interface EasyTagListener {
        void inputTextChanged(int what, String text);

        void removeTags(int flag, List<String> strings);

        void onLongClick(int flag, EasyTagEditText editText, EasyTag easyTag, float X, float Y);
    }

    /**
     * Sent back with every callback so one listener can serve several fields.
     */
    private int mFlag;
    private EasyTagListener mListener;
    private boolean mInserting;
    private boolean mFixing;
    /**
     * Chips found before an edit and handled after it; valid only between the two watcher calls of
     * one edit.
     */
    private final List<EasyTag> mRemoving = new ArrayList<>();
    private final GestureDetector mGestureDetector;

    public EasyTagEditText(Context context) {
        this(context, null);
    }

    public EasyTagEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // The watcher's own deletions run it again, and skipping them keeps mRemoving from
                // being rewritten during its loop.
                if (mFixing) {
                    return;
                }
                mRemoving.clear();
                // Only edits that remove or replace text (count > 0) can reach a chip; pure
                // insertions are passed over.
                if (count > 0 && s instanceof Spannable) {
                    for (EasyTag tag : ((Spannable) s).getSpans(start, start + count, EasyTag.class)) {
                        int spanStart = ((Spannable) s).getSpanStart(tag);
                        int spanEnd = ((Spannable) s).getSpanEnd(tag);
                        // getSpans also returns spans that only touch the range, and the overlap
                        // test drops them. For chip 0..3 and a deletion of the character at 3,
                        // start is 3 and count is 1; spanEnd 3 is not > 3, so the chip stays.
                        if (spanStart < start + count && spanEnd > start) {
                            mRemoving.add(tag);
                        }
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mFixing) {
                    return;
                }
                if (!mRemoving.isEmpty()) {
                    // Copied and cleared first, so the deletions below cannot change the list
                    // being walked.
                    List<EasyTag> removing = new ArrayList<>(mRemoving);
                    mRemoving.clear();
                    List<String> removed = new ArrayList<>();
                    mFixing = true;
                    for (EasyTag tag : removing) {
                        int spanStart = s.getSpanStart(tag);
                        // A chip whose whole text went in the edit may no longer be attached and
                        // gives -1, but its text is still reported as removed.
                        if (spanStart >= 0) {
                            // a partly deleted chip goes as a whole
                            s.delete(spanStart, s.getSpanEnd(tag));
                            s.removeSpan(tag);
                        }
                        removed.add(tag.getText());
                    }
                    mFixing = false;
                    if (mListener != null) {
                        mListener.removeTags(mFlag, removed);
                    }
                }
                // Skipped while insertTag runs, whose several edits would otherwise each report a
                // half-built search text.
                if (!mInserting && mListener != null) {
                    mListener.inputTextChanged(mFlag, getInputText());
                }
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                EasyTag tag = tagAt(e.getX(), e.getY());
                if (tag != null && mListener != null) {
                    // Raw coordinates are relative to the screen, so the listener can place a
                    // popup there.
                    mListener.onLongClick(mFlag, EasyTagEditText.this, tag, e.getRawX(), e.getRawY());
                }
            }
        });
    }

    public void setFlag(int flag) {
        mFlag = flag;
    }

    public int getFlag() {
        return mFlag;
    }

    public void setEasyTagListener(EasyTagListener listener) {
        mListener = listener;
    }

    /**
     * Replaces the typed search text with a chip for text, followed by a space.
     */
    public void insertTag(String text) {
        Editable editable = getText();
        if (editable == null) {
            return;
        }
        mInserting = true;
        // Deletes the typed search text so the chip takes its place; chips and their spaces stay.
        removeInputText(editable);
        Tag tag = new Tag.Builder().text(text).bgColor(0xFFD6E6FA).textColor(0xFF313B40)
                .textSize((int) getTextSize()).build();
        TagDrawable drawable = new TagDrawable(tag);
        // Bounds are set to the drawable's own intrinsic size, which the span uses to size the
        // chip.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        SpannableString chip = new SpannableString(text);
        // EXCLUSIVE_EXCLUSIVE keeps text typed just before or after the chip out of its span.
        chip.setSpan(new EasyTag(drawable), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Clamped into 0..length, which also covers -1 when there is no selection.
        int at = Math.max(0, Math.min(getSelectionStart(), editable.length()));
        editable.insert(at, chip);
        editable.insert(at + chip.length(), " ");
        // The caret goes to the end, ready for the next search text.
        setSelection(editable.length());
        mInserting = false;
    }

    /**
     * Takes a chip out of the field; the listener hears it as removed.
     */
    public void removeTag(EasyTag easyTag) {
        Editable editable = getText();
        if (editable == null) {
            return;
        }
        int start = editable.getSpanStart(easyTag);
        if (start >= 0) {
            int end = editable.getSpanEnd(easyTag);
            // The trailing space goes too. The deletion runs through the watcher, which sees it
            // overlap the chip and reports the chip as removed.
            if (end < editable.length() && editable.charAt(end) == ' ') {
                end++;
            }
            editable.delete(start, end);
        }
    }

    /**
     * The texts of the chips, in the order they stand in the field.
     */
    public List<String> getEasyTag() {
        List<String> result = new ArrayList<>();
        for (EasyTag tag : sortedTags()) {
            result.add(tag.getText());
        }
        return result;
    }

    private EasyTag[] sortedTags() {
        final Editable editable = getText();
        if (editable == null) {
            return new EasyTag[0];
        }
        EasyTag[] tags = editable.getSpans(0, editable.length(), EasyTag.class);
        // getSpans promises no order, so chips are sorted by where they start.
        Arrays.sort(tags, Comparator.comparingInt(editable::getSpanStart));
        return tags;
    }

    /** The text outside the chips. */
    private String getInputText() {
        Editable editable = getText();
        if (editable == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(editable);
        EasyTag[] tags = sortedTags();
        // Deleting from the last chip backwards keeps earlier offsets valid in sb, a copy indexed
        // like the editable. For "ab c x" with chips 0..2 and 3..4, removing 3..5 and then 0..3
        // leaves "x".
        for (int i = tags.length - 1; i >= 0; i--) {
            int end = editable.getSpanEnd(tags[i]);
            // the single space that follows each chip goes with it
            if (end < editable.length() && editable.charAt(end) == ' ') {
                end++;
            }
            sb.delete(editable.getSpanStart(tags[i]), end);
        }
        return sb.toString();
    }

    private void removeInputText(Editable editable) {
        // Marks each position to keep; the unmarked characters are the typed text.
        boolean[] keep = new boolean[editable.length()];
        for (EasyTag tag : sortedTags()) {
            int end = editable.getSpanEnd(tag);
            for (int i = editable.getSpanStart(tag); i < end; i++) {
                keep[i] = true;
            }
            // the single space that follows each chip stays with it
            if (end < keep.length && editable.charAt(end) == ' ') {
                keep[end] = true;
            }
        }
        // Deleting backwards one character at a time leaves the indices of the positions not yet
        // visited unchanged. Each delete runs the watcher, which finds no chip in it.
        for (int i = keep.length - 1; i >= 0; i--) {
            if (!keep[i]) {
                editable.delete(i, i + 1);
            }
        }
    }

    private EasyTag tagAt(float x, float y) {
        if (getLayout() == null) {
            return null;
        }
        // Touch coordinates are relative to the view. Subtracting padding and adding scroll turns
        // them into layout coordinates.
        int line = getLayout().getLineForVertical((int) y - getTotalPaddingTop() + getScrollY());
        int offset = getLayout().getOffsetForHorizontal(line, x - getTotalPaddingLeft() + getScrollX());
        Editable editable = getText();
        if (editable == null) {
            return null;
        }
        // The nearest offset may fall just after a chip's last character, so the range reaches one
        // back; the first span found wins.
        EasyTag[] tags = editable.getSpans(Math.max(0, offset - 1), offset, EasyTag.class);
        return tags.length > 0 ? tags[0] : null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector only watches, and the event still reaches the EditText so cursor and
        // selection behave as usual.
        mGestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }
}
