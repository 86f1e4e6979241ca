/*
 * Builds a white 24×24 vector icon when the class loads, by parsing an SVG-style path literal with
 * an inline float reader into PathNode lists, and then draws a batch-processing screen with three
 * composables. showItemList counts the BatchItem statuses, picks a heading message and shows a
 * LazyColumn whose content comes from ResultListContent. Below the list it shows one outlined
 * button while any item is Waiting or Running, and three buttons otherwise. showItemRow draws one
 * item as nested row, column and row nodes holding the name, a status text, a progress bar from
 * showProgressBar and an IconButton showing expandIcon. Each composable opens a restart group
 * first and closes it last, and its replace groups and nodes must open and close in matching order
 * for the slot table to line up.
 */
package app.trim;

import android.content.Context;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.layout.ColumnScopeInstance;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.RowScopeInstance;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.lazy.LazyDslKt;
import androidx.compose.material3.ButtonKt;
import androidx.compose.material3.ColorSchemeKt;
import androidx.compose.material3.IconButtonKt;
import androidx.compose.material3.IconKt;
import androidx.compose.material3.ProgressIndicatorKt;
import androidx.compose.material3.TextKt;
import androidx.compose.material3.Typography;
import androidx.compose.material3.TypographyKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.CompositionScopedCoroutineScopeCanceller;
import androidx.compose.runtime.EffectsKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.StaticProvidableCompositionLocal;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.SolidColor;
import androidx.compose.ui.graphics.vector.FastFloatParser;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.graphics.vector.ImageVector.Builder.GroupParams;
import androidx.compose.ui.graphics.vector.PathNode;
import androidx.compose.ui.graphics.vector.VectorGroup;
import androidx.compose.ui.graphics.vector.VectorPath;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import androidx.compose.ui.res.StringResources_androidKt;
import androidx.compose.ui.text.TextStyle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

/**
 * Declared abstract and holds only static members, so nothing here depends on an instance; the
 * static initializer runs once, on first use of the class.
 */
public abstract class BatchListUi {

    /**
     * White at 20 % alpha, packed as a Color long. It is passed as the track color to both
     * LinearProgressIndicator calls, the indeterminate one in showItemRow and the determinate one
     * in showProgressBar.
     */
    public static final long translucentTint = Color.copy(Color.Companion.getWhite(), 0.2F);

    /**
     * Assigned exactly once, at the end of the static initializer, and drawn inside every row's
     * IconButton by showItemRow.
     */
    public static final ImageVector expandIcon;

    static {
        // Used as both default width and default height in dp; the viewport passed alongside is
        // also 24 by 24, so path coordinates map one to one onto dp.
        float size = 24;
        // Passed as the vector's own tint; Unspecified means the ImageVector carries no tint of
        // its own.
        long defaultTint = Color.Companion.getUnspecified();
        // A stack of group builders. Only the root group is ever pushed, so the size stays 1 and
        // the unwinding loop after parsing has nothing to pop.
        ArrayList groups = new ArrayList<>();
        // An empty node list used as the root group's clip path, which means the group is not
        // clipped.
        List emptyNodes = CollectionsKt.emptyList();
        ArrayList rootChildren = new ArrayList<>();
        // Root group with an identity transform: no rotation, scale 1 and no translation, so the
        // path is drawn at its literal coordinates.
        GroupParams rootGroup = new GroupParams();
        rootGroup.name = "";
        rootGroup.rotate = 0.0F;
        rootGroup.pivotX = 0.0F;
        rootGroup.pivotY = 0.0F;
        rootGroup.scaleX = 1.0F;
        rootGroup.scaleY = 1.0F;
        rootGroup.translationX = 0.0F;
        rootGroup.translationY = 0.0F;
        rootGroup.clipPathData = emptyNodes;
        rootGroup.children = rootChildren;
        groups.add(rootGroup);
        // Scratch buffer for the numbers of one command. count is reset per command, and the
        // buffer doubles when full, so it is reused across all commands of the path.
        float[] values = new float[64];
        // Collects the PathNode objects in path order; it becomes the data of the single
        // VectorPath.
        ArrayList pathNodes = new ArrayList<>();
        // The literal is exactly 63 characters long. Every bound of 63 below (trimming, the "< 63
        // ? charAt : '\0'" guards) is that length, so changing the string means changing each of
        // those bounds too.
        String pathStr = "M21,11V3h-8l3.29,3.29l-10,10L3,13v8h8l-3.29,-3.29l10,-10L21,11z";
        // Trim leading and trailing whitespace of the path data
        int start;
        // Any character at or below 32 (space and control characters) counts as whitespace and is
        // skipped from the front.
        for (start = 0; start < 63 && Intrinsics.compare(pathStr.charAt(start), 32) <= 0; start++) {}
        int end;
        // end is exclusive. It moves left over trailing whitespace but never past start, so an
        // all-whitespace string leaves start == end and the main loop does nothing.
        for (end = 63; end > start && Intrinsics.compare(pathStr.charAt(end - 1), 32) <= 0; end--) {}
        // Number of values parsed for the current command; values[0..count) holds them when the
        // node-building branches run.
        int count = 0;
        // Each pass scans to one command letter, reads its numbers, appends the matching nodes and
        // leaves start just after the consumed text.
        while (start < end) {
            int pos;
            char command;
            // Find the next command letter (any letter except 'e')
            while (true) {
                // pos is the index just after the candidate letter; if the letter is accepted,
                // number parsing starts here.
                pos = start + 1;
                command = pathStr.charAt(start);
                // OR-ing 0x20 folds ASCII upper case onto lower case. The product (lower - 'z') *
                // (lower - 'a') is zero or negative only for 'a'..'z'; for 'M' (77 → 109) it is
                // (109 - 122) * (109 - 97) = -156. 'e' (101) is excluded because it marks an
                // exponent, not a command.
                int lower = command | 0x20;
                if ((lower - 122) * (lower - 97) <= 0 && lower != 101) {
                    break;
                }
                // Running out of input before any letter sets command to '\0', which sends control
                // to the branch that only moves start to pos and so ends the main loop.
                if (pos >= end) {
                    command = '\0';
                    break;
                }
                start = pos;
            }
            if (command != '\0') {
                // 'z' and 'Z' (122 after folding) take no arguments, so number parsing is skipped
                // for them.
                if ((command | 0x20) != 122) {
                    // Reset per command so leftover values from the previous command are never
                    // reused.
                    count = 0;
                    while (true) {
                        // Whitespace before each number is skipped here; commas after a number are
                        // skipped further down.
                        if (pos < end && Intrinsics.compare(pathStr.charAt(pos), 32) <= 0) {
                            pos++;
                            continue;
                        }
                        // Parse one number; the end index is packed in the high 32 bits, the float bits in the low 32 bits
                        long result;
                        parse: {
                            long packedIndex;
                            long packedBits;
                            if (pos != end) {
                                char ch = pathStr.charAt(pos);
                                int negative;
                                // Only '-' is treated as a sign. A leading '+' reaches the digit
                                // loop with no digits, so it yields NaN without advancing.
                                if (ch == '-') {
                                    negative = 1;
                                } else {
                                    negative = 0;
                                }
                                int digitsStart;
                                if (negative != 0) {
                                    digitsStart = pos + 1;
                                    // A lone '-' at the end of the input yields NaN, with the
                                    // index just past the '-'.
                                    if (digitsStart == end) {
                                        packedIndex = (long) digitsStart << 32;
                                        packedBits = Float.floatToRawIntBits(Float.NaN);
                                        result = packedIndex | packedBits & 0xffffffffL;
                                        break parse;
                                    }
                                    ch = pathStr.charAt(digitsStart);
                                    // Casting ch - 48 to char turns characters below '0' into
                                    // large unsigned values, so a single '>= 10' test rejects
                                    // everything but '0'..'9'. '-' must be followed by a digit or
                                    // '.', as in "-.5"; otherwise NaN.
                                    if ((char) (ch - 48) >= '\n' && ch != '.') {
                                        result = (long) digitsStart << 32 | Float.floatToRawIntBits(Float.NaN) & 0xffffffffL;
                                        break parse;
                                    }
                                } else {
                                    digitsStart = pos;
                                }
                                // Stays zero for positive numbers; it becomes Long.MIN_VALUE, the
                                // double sign bit, only in the 64-bit conversion path below.
                                long signBit = 0L;
                                int intEnd = digitsStart;
                                long mantissa = 0L;
                                // Integer digits accumulate into mantissa; "21" gives 2 and then
                                // 21. Past index 62 the guard substitutes '\0', which fails the
                                // digit test and ends the loop.
                                while (intEnd != end) {
                                    int digit = ch - 48;
                                    if ((char) digit >= '\n') {
                                        break;
                                    }
                                    mantissa = mantissa * 10L + digit;
                                    if (++intEnd < 63) {
                                        ch = pathStr.charAt(intEnd);
                                    } else {
                                        ch = '\0';
                                    }
                                }
                                // Starts as the count of integer digits; fraction digits are added
                                // once the fraction has been read.
                                int digitCount = intEnd - digitsStart;
                                int exponent;
                                int fractionStart;
                                int fractionEnd;
                                // A fraction is read only when the integer digits stop at a '.';
                                // "3.29" takes this branch with intEnd at the '.'.
                                if (intEnd != end && ch == '.') {
                                    fractionStart = intEnd + 1;
                                    // Parse four fraction digits at a time
                                    for (fractionEnd = fractionStart; end - fractionEnd >= 4; fractionEnd += 4) {
                                        long chunk = pathStr.charAt(fractionEnd)
                                                | (long) pathStr.charAt(fractionEnd + 1) << 16
                                                | (long) pathStr.charAt(fractionEnd + 2) << 32
                                                | (long) pathStr.charAt(fractionEnd + 3) << 48;
                                        long chunkDigits = chunk - 13511005043687472L;
                                        int chunkValue;
                                        if (((chunk + 19703549022044230L | chunkDigits) & ~0x7f007f007f007fL) != 0L) {
                                            chunkValue = -1;
                                        } else {
                                            chunkValue = (int) (chunkDigits * 281475406208040961L >>> 48);
                                        }
                                        if (chunkValue < 0) {
                                            break;
                                        }
                                        // An accepted chunk appends four decimal digits at once,
                                        // so the mantissa grows by a factor of 10000.
                                        mantissa = mantissa * 10000L + chunkValue;
                                    }
                                    char fractionChar = 0;
                                    int hasChar;
                                    // Past index 62 there is no character to read, so hasChar = 0
                                    // makes the loop below substitute '\0', which ends it.
                                    if (fractionEnd < 63) {
                                        fractionChar = pathStr.charAt(fractionEnd);
                                        hasChar = 1;
                                    } else {
                                        hasChar = 0;
                                    }
                                    // Reads the remaining fraction digits one by one. For
                                    // "3.29,3.29" the chunk "29,3" is rejected, so '2' and '9' are
                                    // read here and mantissa becomes 329.
                                    while (true) {
                                        if (hasChar != 0) {
                                            if (fractionEnd != end) {
                                                int fractionDigit = fractionChar - 48;
                                                if ((char) fractionDigit < '\n') {
                                                    mantissa = mantissa * 10L + fractionDigit;
                                                    if (++fractionEnd < 63) {
                                                        fractionChar = pathStr.charAt(fractionEnd);
                                                        hasChar = 1;
                                                        continue;
                                                    }
                                                    hasChar = 0;
                                                    continue;
                                                }
                                            }
                                            // exponent is minus the number of fraction digits
                                            // read, and digitCount grows by that number. For
                                            // "3.29" this gives exponent -2 and digitCount 1 + 2 =
                                            // 3. ch then holds the character after the fraction,
                                            // so it can be checked for an exponent marker.
                                            exponent = fractionStart - fractionEnd;
                                            digitCount -= exponent;
                                            ch = fractionChar;
                                            break;
                                        }
                                        fractionChar = '\0';
                                        hasChar = 1;
                                    }
                                } else {
                                    // With no fraction the decimal exponent starts at 0 and the
                                    // fraction range is empty, so later fraction re-reads do
                                    // nothing.
                                    fractionStart = intEnd;
                                    fractionEnd = fractionStart;
                                    exponent = 0;
                                }
                                // No digits at all, as for "." or "-.", gives NaN. This is also
                                // how a command letter ends the argument list: the letter reads as
                                // zero digits and the index does not advance.
                                if (digitCount == 0) {
                                    result = (long) fractionEnd << 32 | Float.floatToRawIntBits(Float.NaN) & 0xffffffffL;
                                } else {
                                    int numberEnd;
                                    int explicitExponent;
                                    // 'e' or 'E' (101 after folding) starts an explicit exponent
                                    // with an optional '+' or '-'.
                                    if ((ch | 0x20) == 101) {
                                        numberEnd = fractionEnd + 1;
                                        char expSign;
                                        if (numberEnd < 63) {
                                            expSign = pathStr.charAt(numberEnd);
                                        } else {
                                            expSign = '\0';
                                        }
                                        int expNegative;
                                        if (expSign == '-') {
                                            expNegative = 1;
                                        } else {
                                            expNegative = 0;
                                        }
                                        if (expNegative != 0 || expSign == '+') {
                                            numberEnd = fractionEnd + 2;
                                        }
                                        int expDigit = pathStr.charAt(numberEnd);
                                        explicitExponent = 0;
                                        while (numberEnd != end) {
                                            expDigit -= 48;
                                            if ((char) expDigit >= '\n') {
                                                break;
                                            }
                                            // Digits stop accumulating once the value reaches
                                            // 1024, so a very long exponent cannot overflow the
                                            // int. The later range checks send such values to
                                            // Float.parseFloat.
                                            if (explicitExponent < 1024) {
                                                explicitExponent = explicitExponent * 10 + expDigit;
                                            }
                                            if (++numberEnd < 63) {
                                                expDigit = pathStr.charAt(numberEnd);
                                            } else {
                                                expDigit = 0;
                                            }
                                        }
                                        if (expNegative != 0) {
                                            explicitExponent = -explicitExponent;
                                        }
                                        // The explicit exponent is added to the fraction exponent;
                                        // "1.5e3" gives -1 + 3 = 2 with mantissa 15.
                                        exponent += explicitExponent;
                                    } else {
                                        numberEnd = fractionEnd;
                                        explicitExponent = 0;
                                    }
                                    int truncated;
                                    // More than 19 significant digits may not fit in the 64-bit
                                    // mantissa. Leading '0' and '.' characters are discounted
                                    // first; if the count is still above 19, the mantissa is
                                    // rebuilt from the leading digits only.
                                    if (digitCount > 19) {
                                        char leadChar = pathStr.charAt(digitsStart);
                                        int leadPos = digitsStart;
                                        while (numberEnd != end && (leadChar == '0' || leadChar == '.')) {
                                            if (leadChar == '0') {
                                                digitCount--;
                                            }
                                            if (++leadPos < 63) {
                                                leadChar = pathStr.charAt(leadPos);
                                                continue;
                                            }
                                            leadChar = '\0';
                                        }
                                        if (digitCount > 19) {
                                            char digitChar = pathStr.charAt(digitsStart);
                                            mantissa = 0L;
                                            // Re-reads integer digits until the mantissa reaches
                                            // 10^18. The exponent then becomes the number of
                                            // integer digits not consumed plus the explicit
                                            // exponent.
                                            while (digitsStart != intEnd
                                                    && Long.compareUnsigned(mantissa, 1000000000000000000L) < 0) {
                                                mantissa = mantissa * 10L + (digitChar - 48);
                                                digitChar = ++digitsStart < 63 ? pathStr.charAt(digitsStart) : '\0';
                                            }
                                            if (Long.compareUnsigned(mantissa, 1000000000000000000L) >= 0) {
                                                exponent = intEnd - digitsStart + explicitExponent;
                                            } else {
                                                // When the integer part alone stays below 10^18,
                                                // fraction digits are appended until it reaches
                                                // 10^18, and the exponent counts only the fraction
                                                // digits consumed.
                                                char fractionDigitChar = pathStr.charAt(fractionStart);
                                                int fractionPos = fractionStart;
                                                while (fractionPos != fractionEnd
                                                        && Long.compareUnsigned(mantissa, 1000000000000000000L) < 0) {
                                                    mantissa = mantissa * 10L + (fractionDigitChar - 48);
                                                    fractionDigitChar = ++fractionPos < 63 ? pathStr.charAt(fractionPos) : '\0';
                                                }
                                                exponent = fractionStart - fractionPos + explicitExponent;
                                            }
                                            // Marks the mantissa as rounded down, which rules out
                                            // the exact fast path below.
                                            truncated = 1;
                                        } else {
                                            truncated = 0;
                                        }
                                    } else {
                                        truncated = 0;
                                    }
                                    long packedPos;
                                    int bits;
                                    // Fast path: a mantissa up to 2^24 (16777216) is exactly
                                    // representable in a float, and the power of ten is one table
                                    // lookup in 10^0..10^10. "3.29" gives 329f / 100f. "21" gives
                                    // 21f * 1f.
                                    if (-10 <= exponent && exponent < 11 && truncated == 0
                                            && Long.compareUnsigned(mantissa, 16777216L) <= 0) {
                                        // Exact float conversion with a small power of ten
                                        float value = mantissa;
                                        float[] powersOfTen = FastFloatParser.PowersOfTen;
                                        float scaled;
                                        if (exponent < 0) {
                                            scaled = value / powersOfTen[-exponent];
                                        } else {
                                            scaled = value * powersOfTen[exponent];
                                        }
                                        // The sign is applied after scaling, so "-3.29" produces
                                        // the negative of the result for "3.29".
                                        if (negative != 0) {
                                            scaled = -scaled;
                                        }
                                        packedPos = (long) numberEnd << 32;
                                        bits = Float.floatToRawIntBits(scaled);
                                        result = packedPos | bits & 0xffffffffL;
                                    } else if (mantissa != 0L) {
                                        // Exponents outside -126..127 go straight to
                                        // Float.parseFloat on the text.
                                        if (-126 <= exponent && exponent < 128) {
                                            // 64-bit mantissa multiplication; falls back to Float.parseFloat when rounding is ambiguous
                                            long power = FastFloatParser.Mantissa64[exponent + 325];
                                            int leadingZeros = Long.numberOfLeadingZeros(mantissa);
                                            long normalized = mantissa << leadingZeros;
                                            long lowMantissa = normalized & 0xffffffffL;
                                            long highMantissa = normalized >>> 32;
                                            long lowPower = power & 0xffffffffL;
                                            long highPower = power >>> 32;
                                            long cross = highPower * lowMantissa;
                                            long product = highMantissa * highPower
                                                    + (highMantissa * lowPower + (lowMantissa * lowPower >>> 32)
                                                            + (cross & 0xffffffffL) >>> 32)
                                                    + (cross >>> 32);
                                            // The top bit of product selects a shift of 10 or 9,
                                            // so shifted keeps 54 significant bits: a 53-bit
                                            // significand plus one rounding bit. shift records the
                                            // total normalization for the exponent.
                                            int upperBit = (int) (product >>> 63);
                                            long shifted = product >>> upperBit + 9;
                                            int shift = leadingZeros + (upperBit ^ 1);
                                            long lowBits = product & 0x1ffL;
                                            // The 9 discarded bits decide whether rounding is
                                            // certain. If they are all ones (511), or all zero
                                            // while shifted ends in binary 01, the result could
                                            // round either way, and the number is re-read by
                                            // Float.parseFloat in the else branch.
                                            if (lowBits != 511L && (lowBits != 0L || (3L & shifted) != 1L)) {
                                                // Adding 1 and shifting right rounds to 53 bits.
                                                // Reaching 2^53 means the significand overflowed, so
                                                // it becomes 2^52 and shift drops by one, which
                                                // raises the exponent by one.
                                                long rounded = shifted + 1L >>> 1;
                                                if (rounded >= 9007199254740992L) {
                                                    shift--;
                                                    rounded = 4503599627370496L;
                                                }
                                                // Clears bit 52, the implicit leading one, which an
                                                // IEEE double does not store.
                                                long significand = rounded & ~0x10000000000000L;
                                                // The scaled decimal exponent, the offsets 1024 and
                                                // 63 and the normalization shift combine into the
                                                // double's 11-bit biased exponent field.
                                                long biasedExponent = (exponent * 217706L >> 16) + 1024 + 63 - shift;
                                                long packedEnd;
                                                int floatBits;
                                                // Only 1..2046 encodes a normal finite double. Any
                                                // other value falls back to Float.parseFloat.
                                                if (biasedExponent >= 1L && biasedExponent <= 2046L) {
                                                    long doubleBits = biasedExponent << 52 | significand;
                                                    if (negative != 0) {
                                                        signBit = Long.MIN_VALUE;
                                                    }
                                                    // The value is assembled as a double and then
                                                    // narrowed to float, with the sign bit set for
                                                    // negative input.
                                                    float converted = (float) Double.longBitsToDouble(doubleBits | signBit);
                                                    packedEnd = (long) numberEnd << 32;
                                                    floatBits = Float.floatToRawIntBits(converted);
                                                } else {
                                                    // The fallback text starts at pos, so it includes
                                                    // any '-' and lets Float.parseFloat apply the sign
                                                    // itself.
                                                    String numberText = pathStr.substring(pos, numberEnd);
                                                    Intrinsics.checkNotNullExpressionValue(numberText,
                                                            "this as java.lang.String\u2026ing(startIndex, endIndex)");
                                                    float parsed = Float.parseFloat(numberText);
                                                    packedEnd = (long) numberEnd << 32;
                                                    floatBits = Float.floatToRawIntBits(parsed);
                                                }
                                                result = packedEnd | floatBits & 0xffffffffL;
                                            } else {
                                                String numberText = pathStr.substring(pos, numberEnd);
                                                Intrinsics.checkNotNullExpressionValue(numberText, "this as java.lang.String\u2026ing(startIndex, endIndex)");
                                                result = (long) numberEnd << 32
                                                        | Float.floatToRawIntBits(Float.parseFloat(numberText)) & 0xffffffffL;
                                            }
                                        } else {
                                            String numberText = pathStr.substring(pos, numberEnd);
                                            Intrinsics.checkNotNullExpressionValue(numberText, "this as java.lang.String\u2026ing(startIndex, endIndex)");
                                            result = (long) numberEnd << 32
                                                    | Float.floatToRawIntBits(Float.parseFloat(numberText)) & 0xffffffffL;
                                        }
                                    } else {
                                        // A zero mantissa yields 0.0f, or -0.0f after '-', so "-0"
                                        // keeps its sign.
                                        packedPos = (long) numberEnd << 32;
                                        bits = Float.floatToRawIntBits(negative != 0 ? -0.0F : 0.0F);
                                        result = packedPos | bits & 0xffffffffL;
                                    }
                                }
                            } else {
                                // Reached when whitespace skipping hit the end: NaN at the
                                // unchanged index.
                                packedIndex = (long) pos << 32;
                                packedBits = Float.floatToRawIntBits(Float.NaN);
                                result = packedIndex | packedBits & 0xffffffffL;
                            }
                        }
                        // Unpacks the stop index and the float bits.
                        pos = (int) (result >>> 32);
                        float parsedValue = Float.intBitsToFloat((int) (result & 0xffffffffL));
                        // A number is stored only when it parsed. With the starting 64 slots,
                        // storing the 64th value makes nextCount 64, and the array grows to 128
                        // before the next write.
                        if (!Float.isNaN(parsedValue)) {
                            int nextCount = count + 1;
                            values[count] = parsedValue;
                            if (nextCount >= values.length) {
                                float[] grown = new float[nextCount * 2];
                                System.arraycopy(values, 0, grown, 0, values.length);
                                values = grown;
                            }
                            count = nextCount;
                        }
                        // Commas between arguments are skipped; several commas in a row are all
                        // skipped.
                        for (; pos < end && pathStr.charAt(pos) == ','; pos++) {}
                        // Reading stops at the end of input or at the first NaN. For "M21,11V3"
                        // the 'V' reads as NaN at an unchanged index, so start lands on 'V' and
                        // the next pass picks it up as the command.
                        if (pos >= end || Float.isNaN(parsedValue)) {
                            start = pos;
                            break;
                        }
                    }
                } else {
                    // 'z' and 'Z' consume only their letter, so the next scan starts right after
                    // it.
                    start = pos;
                }
                // Turn the command and its arguments into path nodes
                if (command == 'z' || command == 'Z') {
                    pathNodes.add(PathNode.Close.INSTANCE);
                } else if (command == 'm') {
                    // Only the first pair becomes PathNode.RelativeMoveTo. Later pairs become PathNode.RelativeLineTo, the same node
                    // the 'l' branch builds. Values left over after the last full pair or group
                    // are dropped in every branch.
                    int last = count - 2;
                    if (last >= 0) {
                        pathNodes.add(new PathNode.RelativeMoveTo(values[0], values[1]));
                        for (int index = 2; index <= last; index += 2) {
                            pathNodes.add(new PathNode.RelativeLineTo(values[index], values[index + 1]));
                        }
                    }
                } else if (command == 'M') {
                    // Absolute counterpart of 'm': one MoveTo, then a LineTo for each further
                    // pair; fewer than two values adds nothing.
                    int last = count - 2;
                    if (last >= 0) {
                        pathNodes.add(new PathNode.MoveTo(values[0], values[1]));
                        for (int index = 2; index <= last; index += 2) {
                            pathNodes.add(new PathNode.LineTo(values[index], values[index + 1]));
                        }
                    }
                } else if (command == 'l') {
                    // One RelativeLineTo per pair, so four values give two nodes.
                    int last = count - 2;
                    for (int index = 0; index <= last; index += 2) {
                        pathNodes.add(new PathNode.RelativeLineTo(values[index], values[index + 1]));
                    }
                } else if (command == 'L') {
                    int last = count - 2;
                    for (int index = 0; index <= last; index += 2) {
                        pathNodes.add(new PathNode.LineTo(values[index], values[index + 1]));
                    }
                } else if (command == 'h') {
                    // Horizontal and vertical commands take one value each, so every stored value
                    // becomes one node.
                    int last = count - 1;
                    for (int index = 0; index <= last; index++) {
                        pathNodes.add(new PathNode.RelativeHorizontalTo(values[index]));
                    }
                } else if (command == 'H') {
                    int last = count - 1;
                    for (int index = 0; index <= last; index++) {
                        pathNodes.add(new PathNode.HorizontalTo(values[index]));
                    }
                } else if (command == 'v') {
                    int last = count - 1;
                    for (int index = 0; index <= last; index++) {
                        pathNodes.add(new PathNode.RelativeVerticalTo(values[index]));
                    }
                } else if (command == 'V') {
                    int last = count - 1;
                    for (int index = 0; index <= last; index++) {
                        pathNodes.add(new PathNode.VerticalTo(values[index]));
                    }
                } else if (command == 'c') {
                    // Cubic curves take six values per node, as two control points and an end
                    // point.
                    int last = count - 6;
                    for (int index = 0; index <= last; index += 6) {
                        pathNodes.add(new PathNode.RelativeCurveTo(values[index], values[index + 1], values[index + 2], values[index + 3],
                                values[index + 4], values[index + 5]));
                    }
                } else if (command == 'C') {
                    int last = count - 6;
                    for (int index = 0; index <= last; index += 6) {
                        pathNodes.add(new PathNode.CurveTo(values[index], values[index + 1], values[index + 2], values[index + 3],
                                values[index + 4], values[index + 5]));
                    }
                } else if (command == 's') {
                    // Smooth cubic and quadratic commands take four values per node.
                    int last = count - 4;
                    for (int index = 0; index <= last; index += 4) {
                        pathNodes.add(new PathNode.RelativeReflectiveCurveTo(values[index], values[index + 1], values[index + 2], values[index + 3]));
                    }
                } else if (command == 'S') {
                    int last = count - 4;
                    for (int index = 0; index <= last; index += 4) {
                        pathNodes.add(new PathNode.ReflectiveCurveTo(values[index], values[index + 1], values[index + 2], values[index + 3]));
                    }
                } else if (command == 'q') {
                    int last = count - 4;
                    for (int index = 0; index <= last; index += 4) {
                        pathNodes.add(new PathNode.RelativeQuadTo(values[index], values[index + 1], values[index + 2], values[index + 3]));
                    }
                } else if (command == 'Q') {
                    int last = count - 4;
                    for (int index = 0; index <= last; index += 4) {
                        pathNodes.add(new PathNode.QuadTo(values[index], values[index + 1], values[index + 2], values[index + 3]));
                    }
                } else if (command == 't') {
                    // Smooth quadratic commands take two values per node.
                    int last = count - 2;
                    for (int index = 0; index <= last; index += 2) {
                        pathNodes.add(new PathNode.RelativeReflectiveQuadTo(values[index], values[index + 1]));
                    }
                } else if (command == 'T') {
                    int last = count - 2;
                    for (int index = 0; index <= last; index += 2) {
                        pathNodes.add(new PathNode.ReflectiveQuadTo(values[index], values[index + 1]));
                    }
                } else if (command == 'a') {
                    // Arcs take seven values per node. The fourth and fifth become booleans
                    // through Float.compare(x, 0.0F) != 0, so any nonzero flag is true, and -0.0f
                    // is also true because Float.compare ranks it below 0.0f.
                    int last = count - 7;
                    for (int index = 0; index <= last; index += 7) {
                        PathNode.RelativeArcTo relativeArc;
                        relativeArc = new PathNode.RelativeArcTo(values[index], values[index + 1], values[index + 2],
                                Float.compare(values[index + 3], 0.0F) != 0, Float.compare(values[index + 4], 0.0F) != 0,
                                values[index + 5], values[index + 6]);
                        pathNodes.add(relativeArc);
                    }
                } else {
                    // Every other letter throws. Because this runs inside the static initializer,
                    // the exception surfaces as ExceptionInInitializerError on first use of
                    // BatchListUi.
                    if (command != 'A') {
                        throw new IllegalArgumentException("Unknown command for: " + command);
                    }
                    int last = count - 7;
                    for (int index = 0; index <= last; index += 7) {
                        PathNode.ArcTo arc;
                        arc = new PathNode.ArcTo(values[index], values[index + 1], values[index + 2],
                                Float.compare(values[index + 3], 0.0F) != 0, Float.compare(values[index + 4], 0.0F) != 0,
                                values[index + 5], values[index + 6]);
                        pathNodes.add(arc);
                    }
                }
            } else {
                // No command was found before the end, so start moves to the end and the main loop
                // exits.
                start = pos;
            }
        }
        // The whole path gets a white SolidColor fill at alpha 1, no stroke brush and trim from 0
        // to 1, so the full path is filled.
        SolidColor asSolidColor = new SolidColor(Color.Companion.getWhite());
        ((GroupParams) groups.get(groups.size() - 1)).children
                .add(new VectorPath("", pathNodes, 0, asSolidColor, 1.0F, null, 1.0F, 0.0F, 0, 0, 4.0F, 0.0F, 1.0F, 0.0F));
        // Folds nested group builders into their parents from the top of the stack down; with only
        // the root pushed, nothing is folded here.
        while (groups.size() > 1) {
            GroupParams groupBuilder = (GroupParams) groups.remove(groups.size() - 1);
            ((GroupParams) groups.get(groups.size() - 1)).children.add(new VectorGroup(groupBuilder.name, groupBuilder.rotate, groupBuilder.pivotX,
                    groupBuilder.pivotY, groupBuilder.scaleX, groupBuilder.scaleY, groupBuilder.translationX, groupBuilder.translationY, groupBuilder.clipPathData,
                    groupBuilder.children));
        }
        // The icon has a 24×24 default size and viewport, and is built from the root group's
        // fields after the path has been added to rootGroup.children.
        expandIcon = new ImageVector("Expand", size, size, 24.0F, 24.0F,
                new VectorGroup(rootGroup.name, rootGroup.rotate, rootGroup.pivotX, rootGroup.pivotY, rootGroup.scaleX, rootGroup.scaleY, rootGroup.translationX,
                        rootGroup.translationY, rootGroup.clipPathData, rootGroup.children),
                defaultTint, 5, false);
    }

    /**
     * Lists a batch of BatchItem values under a status heading, with action buttons below. Each
     * composition counts the items by status and derives the heading text, the button set and a
     * per-done-count MutableState from those counts. changed carries the caller's per-parameter
     * bits, and the same value is handed to the restart lambda.
     */
    public static final void showItemList(List items, Function1 onOpen, Function0 onFinish, Composer composer, int changed) {
        // Supplies the weight modifier for the list, so the LazyColumn takes the remaining height
        // of its Column parent.
        ColumnScope receiverScope = ColumnScopeInstance.INSTANCE;
        Intrinsics.checkNotNullParameter(items, "items");
        Intrinsics.checkNotNullParameter(onOpen, "onOpen");
        Intrinsics.checkNotNullParameter(onFinish, "onFinish");
        // Opened before anything else and closed by endRestartGroup at the very end; the skip path
        // in between must keep that pairing.
        composer.startRestartGroup(6997008);
        int dirty;
        // Each parameter has a 3-bit slot. This code writes 4 when the composer reports a change
        // and 2 when it does not, and leaves the slot as is when the caller already filled it. The
        // receiver scope uses the lowest slot.
        if ((changed & 6) == 0) {
            dirty = (composer.changed(receiverScope) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            // Items use the second slot: 32 marks a change, 16 no change.
            dirty |= composer.changedInstance(items) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            // onOpen uses the third slot: 256 marks a change, 128 no change.
            dirty |= composer.changedInstance(onOpen) ? 256 : 128;
        }
        // onFinish uses the fourth slot: 2048 marks a change, 1024 no change.
        int dirtyAll = (changed & 0xc00) == 0 ? dirty | (composer.changedInstance(onFinish) ? 2048 : 1024) : dirty;
        // The body is skipped only when every parameter slot reads 2 and bit 0 is clear (1170 =
        // 0x492 under mask 0x493), and composer.getSkipping() agrees. Otherwise it runs in full.
        if ((dirtyAll & 0x493) == 1170 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // Read once per composition; it is passed to the remembered click actions and is one
            // of the keys that rebuild them.
            Context context = composer.consume(AndroidCompositionLocals_androidKt.getLocalContext());
            Object scopeHolder = composer.rememberedValue();
            Object empty = Composer.Companion.getEmpty();
            // Composer.Empty marks an empty slot. The holder is built once and then read back on later
            // passes.
            if (scopeHolder == empty) {
                // Created in the first composition only, then read back from the same slot, so
                // every click action built below gets the same CoroutineScope.
                CoroutineScope newScope = EffectsKt.createCompositionCoroutineScope(EmptyCoroutineContext.INSTANCE, composer);
                CompositionScopedCoroutineScopeCanceller holder = new CompositionScopedCoroutineScopeCanceller(newScope);
                composer.updateRememberedValue(holder);
                scopeHolder = holder;
            }
            CoroutineScope coroutineScope = ((CompositionScopedCoroutineScopeCanceller) scopeHolder).getCoroutineScope();
            // Items still waiting or running
            int activeCount;
            // Counts Waiting and Running items; an empty list gives 0 without iterating.
            if (items.isEmpty()) {
                activeCount = 0;
            } else {
                Iterator activeIterator = items.iterator();
                activeCount = 0;
                while (activeIterator.hasNext()) {
                    InferenceStatus status = ((BatchItem) activeIterator.next()).status;
                    // If the int count overflows, it turns negative and CollectionsKt.throwCountOverflow() is called
                    // before throwing. The same guard protects failedCount.
                    if ((status == InferenceStatus.Waiting || status == InferenceStatus.Running) && ++activeCount < 0) {
                        CollectionsKt.throwCountOverflow();
                        throw null;
                    }
                }
            }
            // Any Waiting or Running item switches the screen into its busy state: progress
            // heading and one outlined button.
            boolean busy = activeCount > 0;
            // Rebuilt on every composition, so it is a new list instance each pass. It feeds the
            // enabled flags, the done count and the two click actions.
            ArrayList doneItems = new ArrayList<>();
            Iterator itemIterator = items.iterator();
            while (itemIterator.hasNext()) {
                Object item = itemIterator.next();
                if (((BatchItem) item).status == InferenceStatus.Done) {
                    doneItems.add(item);
                }
            }
            int failedCount;
            if (items.isEmpty()) {
                failedCount = 0;
            } else {
                Iterator failedIterator = items.iterator();
                failedCount = 0;
                while (failedIterator.hasNext()) {
                    if (((BatchItem) failedIterator.next()).status == InferenceStatus.Failed && ++failedCount < 0) {
                        CollectionsKt.throwCountOverflow();
                        throw null;
                    }
                }
            }
            // The loop stops at the first Cancelled item, since only presence matters for the
            // heading.
            boolean hasCancelled = false;
            if (!items.isEmpty()) {
                Iterator cancelledIterator = items.iterator();
                while (cancelledIterator.hasNext()) {
                    if (((BatchItem) cancelledIterator.next()).status == InferenceStatus.Cancelled) {
                        hasCancelled = true;
                        break;
                    }
                }
            }
            // The state below is keyed on this count: when it changes, say from 2 to 3 done items,
            // composer.changed returns true and a fresh MutableState starting at false replaces
            // the old one.
            int doneCount = doneItems.size();
            composer.startReplaceGroup(217524844);
            boolean countChanged = composer.changed(doneCount);
            Object stateValue = composer.rememberedValue();
            if (countChanged || stateValue == empty) {
                stateValue = SnapshotStateKt.mutableStateOf(Boolean.FALSE, SnapshotStateKt.structuralEqualityPolicy());
                composer.updateRememberedValue(stateValue);
            }
            // The same MutableState instance goes to LaunchOnStartAction and to ButtonContent, so
            // both see one shared value.
            MutableState state = (MutableState) stateValue;
            composer.endReplaceGroup();
            String str;
            // The branch order sets the message priority: busy, then any cancelled item, then
            // failures, then the remaining case. Each startReplaceGroup key is paired with endReplaceGroup() inside its own
            // branch.
            if (busy) {
                composer.startReplaceGroup(217527913);
                // Arguments for the busy heading. With 5 items of which 2 are still active, it
                // formats with (4, 5), that is the number not active plus one, then the total.
                Object[] formatArgs = {items.size() - activeCount + 1, items.size()};
                // Consuming the configuration local ties this text to configuration changes, so
                // the string is read again when they occur.
                composer.consume(AndroidCompositionLocals_androidKt.getLocalConfiguration());
                str = composer.consume(AndroidCompositionLocals_androidKt.getLocalContext()).getResources()
                        .getString(2131427335, Arrays.copyOf(formatArgs, 2));
                composer.endReplaceGroup();
            } else if (hasCancelled) {
                composer.startReplaceGroup(217531079);
                str = StringResources_androidKt.stringResource(2131427332, composer, 0);
                composer.endReplaceGroup();
            } else if (failedCount > 0) {
                composer.startReplaceGroup(217533233);
                // failedCount is the only format argument of the failure heading.
                Object[] formatArgs = {failedCount};
                composer.consume(AndroidCompositionLocals_androidKt.getLocalConfiguration());
                str = composer.consume(AndroidCompositionLocals_androidKt.getLocalContext()).getResources()
                        .getString(2131427334, Arrays.copyOf(formatArgs, 1));
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(217535490);
                str = StringResources_androidKt.stringResource(2131427333, composer, 0);
                composer.endReplaceGroup();
            }
            // The heading uses the titleMedium style of the current Typography; every other Text
            // argument is left at its default.
            TextKt.Text(str, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    composer.consume(TypographyKt.getLocalTypography()).getTitleMedium(), composer, 0, 0, 65534);
            // Full-width modifier shared by the list and the buttons; the list adds weight and
            // padding on top of it.
            Modifier fillModifier = SizeKt.fillMaxWidth(Modifier.Companion, 1f);
            // Weight 1 with fill true gives the list all height left in the Column, plus 12 dp of
            // vertical padding and none horizontally.
            Modifier listModifier = PaddingKt.padding(receiverScope.weight(fillModifier, 1f, true), 0, 12);
            Arrangement.Horizontal defaultArrangement = Arrangement.INSTANCE.getStart();
            // Puts 10 dp between consecutive list entries.
            Arrangement.Vertical spacing = Arrangement.INSTANCE.spacedBy(10);
            composer.startReplaceGroup(217544133);
            // The list content is rebuilt when the items instance changes or when onOpen's slot
            // reads 4; 256 is 4 shifted into that third slot.
            boolean listChanged = composer.changedInstance(items) | (dirtyAll & 0x380) == 256;
            Object listContentValue = composer.rememberedValue();
            if (listChanged || listContentValue == empty) {
                // The remembered content object is passed to LazyColumn as its content lambda and
                // holds items and onOpen.
                listContentValue = new ResultListContent(items, 2, onOpen);
                composer.updateRememberedValue(listContentValue);
            }
            Function1 listContent = (Function1) listContentValue;
            composer.endReplaceGroup();
            LazyDslKt.LazyColumn(listModifier, null, null, false, spacing, null, null, false, listContent, composer, 24576);
            // While busy, only one outlined button shows, with the label from
            // BatchListUiLambdas.busyButtonContent.
            if (busy) {
                composer.startReplaceGroup(-1845977063);
                composer.startReplaceGroup(217548017);
                Object disabledValue = composer.rememberedValue();
                // Remembered with no keys, so this click handler is built once and kept for as
                // long as this branch stays in composition.
                if (disabledValue == empty) {
                    disabledValue = new AppStateSupplier(0);
                    composer.updateRememberedValue(disabledValue);
                }
                Function0 disabledClick = (Function0) disabledValue;
                composer.endReplaceGroup();
                ButtonKt.OutlinedButton(disabledClick, fillModifier, false, null, null, null, null, null, null,
                        BatchListUiLambdas.busyButtonContent, composer, 805306422, 508);
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(-1845811802);
                // The main button is enabled only when at least one item is Done. Its default mask
                // 504 leaves bit 2 clear, unlike the 508 of the other buttons, so the enabled
                // argument at index 2 is taken from hasDone.
                boolean hasDone = !doneItems.isEmpty();
                composer.startReplaceGroup(217553005);
                // The launch action is rebuilt whenever the scope, the shared state, the done list
                // or the context differs from last time.
                boolean launchChanged = composer.changedInstance(coroutineScope) | composer.changed(state) | composer.changedInstance(doneItems)
                        | composer.changedInstance(context);
                Object launchValue = composer.rememberedValue();
                if (launchChanged || launchValue == empty) {
                    launchValue = new LaunchOnStartAction(coroutineScope, doneItems, context, state);
                    composer.updateRememberedValue(launchValue);
                }
                Function0 launchClick = (Function0) launchValue;
                composer.endReplaceGroup();
                ButtonKt.Button(launchClick, fillModifier, hasDone, null, null, null, null, null, null,
                        ComposableLambdaKt.rememberComposableLambda(229351676, true, new ButtonContent(0, state), composer, 54), composer, 805306416, 504);
                boolean hasDoneForSecond = !doneItems.isEmpty();
                // Used as the top padding of the two lower buttons, to separate them from the
                // button above.
                float topPadding = 8;
                Modifier paddedModifier = PaddingKt.padding(fillModifier, 0.0F, topPadding, 0.0F, 13);
                composer.startReplaceGroup(217568218);
                // This handler is built from the context and the done items, and is rebuilt when
                // either differs.
                boolean clickChanged = composer.changedInstance(context) | composer.changedInstance(doneItems);
                Object clickValue = composer.rememberedValue();
                if (clickChanged || clickValue == empty) {
                    clickValue = new ActionTask(context, 1, doneItems);
                    composer.updateRememberedValue(clickValue);
                }
                Function0 doneItemsClick = (Function0) clickValue;
                composer.endReplaceGroup();
                ButtonKt.OutlinedButton(doneItemsClick, paddedModifier, hasDoneForSecond, null, null, null, null, null, null,
                        BatchListUiLambdas.doneItemsButtonContent, composer, 805306416, 504);
                // The finish button receives onFinish directly. Its flags shift onFinish's
                // fourth-slot bits down into the first slot: 2048 >> 9 = 4 and 1024 >> 9 = 2,
                // masked by 0xe.
                ButtonKt.OutlinedButton(onFinish, PaddingKt.padding(fillModifier, 0.0F, topPadding, 0.0F, 13),
                        false, null, null, null, null, null, null, BatchListUiLambdas.finishButtonContent, composer,
                        dirtyAll >> 9 & 0xe | 0x30000030, 508);
                composer.endReplaceGroup();
            }
        }
        // composer.endRestartGroup() can return null. A restart lambda is attached only when it returns a scope,
        // and that lambda captures the original changed value.
        ScopeUpdateScope restartScope = composer.endRestartGroup();
        if (restartScope != null) {
            // The restart lambda is built from the same three arguments, so a restart recomposes
            // this list with the same inputs.
            restartScope.updateScope(new MediaContent(items, onOpen, onFinish, changed));
        }
    }

    /**
     * Draws one BatchItem as an outer row: a weighted column, then an IconButton. The column holds
     * an inner row with the name and status text, and below it a progress bar. The status text
     * depends on the status ordinal, and the bar is indeterminate only while Running at zero
     * progress. The icon button is enabled only for Done items.
     */
    public static final void showItemRow(BatchItem batchItem, Function1 onOpen, Composer composer, int changed) {
        composer.startRestartGroup(1659694155);
        int dirty;
        if ((changed & 6) == 0) {
            // Bit 3 of changed selects which of composer.changed or composer.changedInstance is used for batchItem.
            dirty = (((changed & 8) == 0 ? composer.changed(batchItem) : composer.changedInstance(batchItem)) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        // onOpen takes the second slot: 32 marks a change, 16 no change.
        int dirtyAll = (changed & 0x30) == 0 ? dirty | (composer.changedInstance(onOpen) ? 32 : 16) : dirty;
        // The body is skipped only when both parameter slots read 2 and bit 0 is clear (18 = 0x12
        // under mask 0x13), and composer.getSkipping() agrees.
        if ((dirtyAll & 0x13) == 18 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // The outer and inner rows both use start arrangement with children centered
            // vertically.
            Alignment.Vertical verticalAlignment = Alignment.Companion.getCenterVertically();
            Modifier modifier = Modifier.Companion;
            Arrangement.Horizontal arrangement = Arrangement.INSTANCE.getStart();
            // The flags value 48 is passed to the measure-policy call of both rows.
            MeasurePolicy rowPolicy = RowKt.rowMeasurePolicy(arrangement, verticalAlignment, composer, 48);
            int rowKey = composer.getCompoundKeyHash();
            CompositionLocalMap rowLocals = composer.getCurrentCompositionLocalMap();
            Modifier rowModifier = ComposedModifierKt.materializeModifier(composer, modifier);
            ComposeUiNode.Companion.getClass();
            // One factory serves all three nodes; each of them is created only while inserting,
            // and reused otherwise.
            Function0 nodeFactory = ComposeUiNode.Companion.getConstructor();
            // Opens the outer row node; the third endNode call, after the icon button, closes it.
            composer.startReusableNode();
            // composer.inserting chooses between composer.createNode(nodeFactory) and composer.useNode(). The policy,
            // locals, key and modifier are then applied in that order. The same sequence repeats
            // for each nested layout below.
            if (composer.getInserting()) {
                composer.createNode(nodeFactory);
            } else {
                composer.useNode();
            }
            // The setter functions are fetched once here and reused for the column and the inner
            // row.
            Function2 setPolicy = ComposeUiNode.Companion.getSetMeasurePolicy();
            updaterSet(composer, rowPolicy, setPolicy);
            Function2 setLocals = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
            updaterSet(composer, rowLocals, setLocals);
            Function2 setKey = ComposeUiNode.Companion.getSetCompositeKeyHash();
            // The key is applied only when composer.inserting is set or the stored value differs from
            // rowKey.
            if (composer.getInserting() || !Intrinsics.areEqual(composer.rememberedValue(), rowKey)) {
                composer.updateRememberedValue(rowKey);
                composer.apply(rowKey, setKey);
            }
            Function2 setModifier = ComposeUiNode.Companion.getSetModifier();
            updaterSet(composer, rowModifier, setModifier);
            // Weight 1 with fill true makes the column take all width in the outer row not used by
            // the icon button.
            Modifier columnWeight = RowScopeInstance.INSTANCE.weight(Modifier.Companion, 1f, true);
            // The column stacks its children from the top and aligns them to the start edge.
            MeasurePolicy columnPolicy = ColumnKt.columnMeasurePolicy(Arrangement.INSTANCE.getTop(), Alignment.Companion.getStart(), composer, 0);
            int columnKey = composer.getCompoundKeyHash();
            CompositionLocalMap columnLocals = composer.getCurrentCompositionLocalMap();
            Modifier columnModifier = ComposedModifierKt.materializeModifier(composer, columnWeight);
            // Opens the column node; the second endNode call closes it after the progress bar.
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(nodeFactory);
            } else {
                composer.useNode();
            }
            updaterSet(composer, columnPolicy, setPolicy);
            updaterSet(composer, columnLocals, setLocals);
            if (composer.getInserting() || !Intrinsics.areEqual(composer.rememberedValue(), columnKey)) {
                composer.updateRememberedValue(columnKey);
                composer.apply(columnKey, setKey);
            }
            updaterSet(composer, columnModifier, setModifier);
            MeasurePolicy innerRowPolicy = RowKt.rowMeasurePolicy(arrangement, verticalAlignment, composer, 48);
            int innerRowKey = composer.getCompoundKeyHash();
            CompositionLocalMap innerRowLocals = composer.getCurrentCompositionLocalMap();
            Modifier innerRowModifier = ComposedModifierKt.materializeModifier(composer, modifier);
            // Opens the inner row node; the first endNode call closes it after the status text.
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(nodeFactory);
            } else {
                composer.useNode();
            }
            updaterSet(composer, innerRowPolicy, setPolicy);
            updaterSet(composer, innerRowLocals, setLocals);
            if (composer.getInserting() || !Intrinsics.areEqual(composer.rememberedValue(), innerRowKey)) {
                composer.updateRememberedValue(innerRowKey);
                composer.apply(innerRowKey, setKey);
            }
            updaterSet(composer, innerRowModifier, setModifier);
            String title = batchItem.name;
            StaticProvidableCompositionLocal typographyLocal = TypographyKt.getLocalTypography();
            TextStyle titleStyle = ((Typography) composer.consume(typographyLocal)).getLabelMedium();
            // The name takes the row's remaining width through weight 1. softWrap false and
            // maxLines 1 keep it on a single line.
            TextKt.Text(title, RowScopeInstance.INSTANCE.weight(Modifier.Companion, 1f, true), 0L, 0L, null, null, null, 0L, null, null, 0L, 2, false, 1, 0, null, titleStyle,
                    composer, 0, 3120, 55292);
            // Status and progress are read once and used for the status text, the progress bar
            // choice and the icon button's enabled flag.
            InferenceStatus inferenceStatus = batchItem.status;
            int ordinal = inferenceStatus.ordinal();
            float progress = batchItem.progress;
            String statusText;
            // The status text is chosen by ordinal, so reordering the InferenceStatus constants
            // changes which text each status shows. An ordinal above 4 throws NoWhenBranchMatchedException.
            switch (ordinal) {
                case 0:
                    composer.startReplaceGroup(-1241925189);
                    statusText = StringResources_androidKt.stringResource(2131427369, composer, 0);
                    composer.endReplaceGroup();
                    break;
                case 1:
                    composer.startReplaceGroup(-1241922310);
                    composer.endReplaceGroup();
                    // Shows whole percent, rounded toward zero: progress 0.456 gives 45.6, then
                    // 45, then "45 %". Progress 1.0 gives "100 %".
                    statusText = (int) (100 * progress) + " %";
                    break;
                case 2:
                    composer.startReplaceGroup(-1241919560);
                    statusText = StringResources_androidKt.stringResource(2131427367, composer, 0);
                    composer.endReplaceGroup();
                    break;
                case 3:
                    composer.startReplaceGroup(-1241916806);
                    statusText = StringResources_androidKt.stringResource(2131427368, composer, 0);
                    composer.endReplaceGroup();
                    break;
                case 4:
                    composer.startReplaceGroup(-1241913891);
                    statusText = StringResources_androidKt.stringResource(2131427366, composer, 0);
                    composer.endReplaceGroup();
                    break;
                default:
                    composer.startReplaceGroup(-1241927075);
                    composer.endReplaceGroup();
                    throw new NoWhenBranchMatchedException();
            }
            // The status text uses labelSmall and the scheme's onSurface color at 60 % alpha, with
            // 8 dp of padding on its start side.
            TextStyle statusStyle = ((Typography) composer.consume(typographyLocal)).getLabelSmall();
            long statusColor = Color.copy(composer.consume(ColorSchemeKt.getLocalColorScheme()).onSurface, 0.6F);
            TextKt.Text(statusText, PaddingKt.padding(modifier, 8, 0.0F, 0.0F, 14), statusColor, 0L,
                    null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, statusStyle, composer, 48, 0, 65528);
            // Each endNode() closes one node opened above. This one closes the inner row, the next
            // one closes the column, and the last one closes the outer row, so their order must
            // match the opening order.
            composer.endNode();
            // The bar spans the column's full width with 6 dp of padding above it.
            Modifier progressModifier = PaddingKt
                    .padding(SizeKt.fillMaxWidth(Modifier.Companion, 1f), 0.0F, 6, 0.0F, 13);
            InferenceStatus running = InferenceStatus.Running;
            Object empty = Composer.Companion.getEmpty();
            // A Running item still at exactly 0.0f gets an indeterminate bar. Every other case,
            // including items that are not running, gets a determinate bar fed by the remembered
            // provider.
            if (inferenceStatus == running && progress == 0.0F) {
                // Running without progress yet: indeterminate bar
                composer.startReplaceGroup(1842275933);
                ProgressIndicatorKt.LinearProgressIndicator(progressModifier, 0L, translucentTint, 0, 0, composer, 24966);
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(1842398011);
                composer.startReplaceGroup(1306359248);
                // This is 1 when batchItem's slot reads 4, or when bit 3 is set and composer.changedInstance
                // reports it. Either way the provider is rebuilt.
                int itemChanged = (dirtyAll & 0xe) != 4 && ((dirtyAll & 8) == 0 || !composer.changedInstance(batchItem)) ? 0 : 1;
                Object progressValue = composer.rememberedValue();
                if (itemChanged != 0 || progressValue == empty) {
                    // The provider is rebuilt from batchItem when the item changes, so the bar
                    // follows the new item.
                    progressValue = new MultiSourceSupplier(1, batchItem);
                    composer.updateRememberedValue(progressValue);
                }
                Function0 progressProvider = (Function0) progressValue;
                composer.endReplaceGroup();
                // The progress modifier goes to showProgressBar, which wraps the provider again in
                // its own remembered supplier.
                showProgressBar(progressProvider, progressModifier, composer, 48);
                composer.endReplaceGroup();
            }
            composer.endNode();
            composer.startReplaceGroup(1886966120);
            // The open action is rebuilt when onOpen's slot reads 4 (32 is 4 shifted into the
            // second slot) or when batchItem changed by the same test used for the progress
            // provider.
            int clickChanged = ((dirtyAll & 0x70) == 32 ? 1 : 0)
                    | ((dirtyAll & 0xe) != 4 && ((dirtyAll & 8) == 0 || !composer.changedInstance(batchItem)) ? 0 : 1);
            Object clickValue = composer.rememberedValue();
            if (clickChanged != 0 || clickValue == empty) {
                clickValue = new ActionTask(onOpen, 0, batchItem);
                composer.updateRememberedValue(clickValue);
            }
            Function0 openClick = (Function0) clickValue;
            composer.endReplaceGroup();
            // Only Done items can be opened: the icon button is disabled for every other status.
            boolean isDone = inferenceStatus == InferenceStatus.Done;
            ComposableLambda unusedContent = BatchListUiLambdas.busyButtonContent;
            // Draws expandIcon with no content description.
            IconButtonKt.IconButton(openClick, null, isDone, null, null, (iconComposer, iconChanged) -> {
                IconKt.Icon(expandIcon, null, null, 0L, (Composer) iconComposer, 0, 12);
                return Unit.INSTANCE;
            }, composer, 196608, 26);
            // Closes the outer row; it must stay the last endNode, since nodes close in reverse
            // order of opening.
            composer.endNode();
        }
        ScopeUpdateScope restartScope = composer.endRestartGroup();
        if (restartScope != null) {
            // The restart lambda gets the caller's changed bits, the tag 0 and this row's two
            // arguments; showProgressBar builds the same class with the tag 1 and its own
            // arguments.
            restartScope.updateScope(new ComposableWrapper(changed, 0, batchItem, onOpen));
        }
    }

    /**
     * Shows a determinate linear progress bar whose value is read through the progress function.
     * The bar has a translucent white track, no gap, and a stop-indicator drawer remembered once.
     * A remembered MultiSourceSupplier wraps progress and is rebuilt only when progress's slot
     * reads changed.
     */
    public static final void showProgressBar(Function0 progress, Modifier modifier, Composer composer, int changed) {
        Intrinsics.checkNotNullParameter(progress, "progress");
        composer.startRestartGroup(1567802964);
        int dirty;
        if ((changed & 6) == 0) {
            // progress takes the first slot (4 changed, 2 unchanged) and modifier takes the second
            // (32 or 16).
            dirty = (composer.changedInstance(progress) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composer.changed(modifier) ? 32 : 16;
        }
        // The body is skipped when both slots read 2 (18 is 0x12 under mask 0x13) and the composer
        // is skipping.
        if ((dirty & 0x13) == 18 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            composer.startReplaceGroup(1805525204);
            // Rebuilds the wrapper only when progress is reported as changed; 4 is that slot's
            // changed value.
            int progressChanged = (dirty & 0xe) == 4 ? 1 : 0;
            Object progressValue = composer.rememberedValue();
            Object empty = Composer.Companion.getEmpty();
            if (progressChanged != 0 || progressValue == empty) {
                progressValue = new MultiSourceSupplier(0, progress);
                composer.updateRememberedValue(progressValue);
            }
            Function0 progressProvider = (Function0) progressValue;
            composer.endReplaceGroup();
            // Zero gap, passed as the gap size argument of the LinearProgressIndicator call below.
            float gapSize = 0;
            composer.startReplaceGroup(1805529815);
            Object drawValue = composer.rememberedValue();
            // Remembered with no keys, so one StopIndicatorPainter serves every recomposition of
            // this call site.
            if (drawValue == empty) {
                drawValue = new StopIndicatorPainter(1);
                composer.updateRememberedValue(drawValue);
            }
            Function1 drawStopIndicator = (Function1) drawValue;
            composer.endReplaceGroup();
            // dirty & 0x70 forwards modifier's slot bits unchanged, since modifier is the
            // indicator's second parameter as well.
            ProgressIndicatorKt.LinearProgressIndicator(progressProvider, modifier, 0L, translucentTint, 0, gapSize, drawStopIndicator, composer,
                    dirty & 0x70 | 0x1b0c00);
        }
        ScopeUpdateScope restartScope = composer.endRestartGroup();
        if (restartScope != null) {
            restartScope.updateScope(new ComposableWrapper(changed, 1, progress, modifier));
        }
    }

    /**
     * Updater.set: applies value with block while inserting or when value differs from the
     * remembered one.
     */
    private static void updaterSet(Composer composer, Object value, Function2 block) {
        // The value is always applied while inserting, since the node is new. Otherwise it is
        // applied only when it differs from the stored copy, so an unchanged measure policy or
        // modifier skips composer.apply.
        if (composer.getInserting() || !Intrinsics.areEqual(composer.rememberedValue(), value)) {
            composer.updateRememberedValue(value);
            composer.apply(value, block);
        }
    }
}
