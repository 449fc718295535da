package cn.com.talletia.ztetask.widget;

/**
 * @description 标签: the text of a chip and how it is drawn (colours in ARGB, text size in px).
 * Built with {@link Builder}.
 */
public class Tag {
    private final String text;
    private final int bgColor;
    private final int textColor;
    private final int textSize;

    private Tag(Builder builder) {
        this.text = builder.text == null ? "" : builder.text;
        this.bgColor = builder.bgColor;
        this.textColor = builder.textColor;
        this.textSize = builder.textSize;
    }

    public String getText() {
        return text;
    }

    public int getBgColor() {
        return bgColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getTextSize() {
        return textSize;
    }

    public static class Builder {
        private String text;
        private int bgColor;
        private int textColor = 0xFF000000;
        private int textSize = 40;

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public Builder bgColor(int bgColor) {
            this.bgColor = bgColor;
            return this;
        }

        public Builder textColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Builder textSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public Tag build() {
            return new Tag(this);
        }
    }
}
