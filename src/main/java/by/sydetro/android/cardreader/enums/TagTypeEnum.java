package by.sydetro.android.cardreader.enums;

public enum TagTypeEnum {
    PRIMITIVE,
    CONSTRUCTED;

    /**
     * Returns a new array on every call, so callers may change it without affecting others.
     */
    public static TagTypeEnum[] getAll() {
        return new TagTypeEnum[]{PRIMITIVE, CONSTRUCTED};
    }
}
