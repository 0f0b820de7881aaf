package by.sydetro.android.cardreader.enums;

public enum TagValueTypeEnum {
    BINARY,
    NUMERIC,
    TEXT,
    MIXED,
    DOL,
    TEMPLATE;

    /**
     * Builds a fresh array per call, in declaration order.
     */
    public static TagValueTypeEnum[] getAll() {
        return new TagValueTypeEnum[]{BINARY, NUMERIC, TEXT, MIXED, DOL, TEMPLATE};
    }
}
