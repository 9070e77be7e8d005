/*
 * Mutable holder for a label, its content, an integer type and a nesting level, with a getter and
 * setter for each.
 */
package unnamed;

public final class LabeledItem {
  private String label;

  private int level;

  private String content;

  private int type;

  /**
   * Leaves both strings null and both integers 0.
   */
  public LabeledItem() {}

  public String getLabel() {
    return label;
  }

  public int getLevel() {
    return level;
  }

  public String getContent() {
    return content;
  }

  public int getType() {
    return type;
  }

  public void setLabel(String label) {
    this.label = label;
  }

  public void setLevel(int level) {
    this.level = level;
  }

  public void setContent(String content) {
    this.content = content;
  }

  public void setType(int type) {
    this.type = type;
  }

  /** Creates an item with level 0. */
  public LabeledItem(String labelName, String value, int type) {
    this(labelName, value, type, 0);
  }

  /**
   * Stores the arguments as given, with no null or range checks.
   */
  public LabeledItem(String labelName, String value, int type, int level) {
    this.label = labelName;
    this.content = value;
    this.type = type;
    this.level = level;
  }
}
