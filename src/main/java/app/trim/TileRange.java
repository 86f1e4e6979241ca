/*
 * Value type of four ints, level, count, first and last, with equality, hash and text all taken
 * from those fields.
 */
package app.trim;

import hashing.HashCombiner;

public final class TileRange {

  public final int level;

  public final int count;

  public final int first;

  public final int last;

  /**
   * Accepts any values; first and last are checked neither against each other nor against count.
   */
  public TileRange(int level, int count, int first, int last) {
    this.level = level;
    this.count = count;
    this.first = first;
    this.last = last;
  }

  @Override
  public final boolean equals(Object other) {
    if (this == other) {
      return true;
    } else if (!(other instanceof TileRange)) {
      return false;
    } else {
      TileRange range = (TileRange) other;
      if (this.level != range.level) {
        return false;
      } else if (this.count != range.count) {
        return false;
      } else if (this.first != range.first) {
        return false;
      } else {
        return this.last == range.last;
      }
    }
  }

  @Override
  public final int hashCode() {
    // Fields fold in equals order, so equal ranges hash alike.
    int result = Integer.hashCode(this.level) * 31;
    result = HashCombiner.combineInt(this.count, result, 31);
    result = HashCombiner.combineInt(this.first, result, 31);
    return Integer.hashCode(this.last) + result;
  }

  @Override
  public final String toString() {
    // The text opens with Tiles and labels count as n, not the class and field names, which
    // matters when searching logs.
    StringBuilder builder = new StringBuilder("Tiles(level=");
    builder.append(this.level);
    builder.append(", n=");
    builder.append(this.count);
    builder.append(", first=");
    builder.append(this.first);
    builder.append(", last=");
    builder.append(this.last);
    builder.append(')');
    return builder.toString();
  }
}
