/*
 * Pairs a text label with an int value in two public, mutable fields.
 */
package unnamed;

/**
 * 带标签的值
 */
class LabeledValue {

    public String label;
    public int value;

    public LabeledValue(String label, int value) {
        this.label = label;
        this.value = value;
    }
}
