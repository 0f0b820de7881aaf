package by.sydetro.android.cardreader.model.enums;

/**
 * Keys are sparse (0, 1, 9, 32), so they cannot stand in for ordinal positions.
 */
public enum TransactionTypeEnum implements IKeyEnum {
    PURCHASE(0x00),
    CASH_ADVANCE(0x01),
    CASHBACK(0x09),
    REFUND(0x20);

    public final int key;

    TransactionTypeEnum(int key) {
        this.key = key;
    }

    @Override
    public int getKey() {
        return key;
    }

    public static TransactionTypeEnum[] getAll() {
        return new TransactionTypeEnum[]{PURCHASE, CASH_ADVANCE, CASHBACK, REFUND};
    }
}
