/*
 * Holds summary statistics for a cluster: a count, a strong count, a weak sum, and median, maximum
 * and standard deviation. equals compares all six fields, using Double.compare for the doubles, so
 * NaN equals NaN and 0.0 differs from -0.0. hashCode folds the same fields through HashCombiner
 * with multiplier 31. toString reports the weak sum as a mean per item.
 */
package tracking;

import hashing.HashCombiner;

public final class ClusterStats {
    public final int count;
    public final double maxValue;
    public final double median;
    public final double stdDev;
    public final int strongCount;
    public final int weakSum;

    public ClusterStats(double median, double maxValue, double stdDev, int count, int strongCount, int weakSum) {
        this.count = count;
        this.strongCount = strongCount;
        this.weakSum = weakSum;
        this.median = median;
        this.maxValue = maxValue;
        this.stdDev = stdDev;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ClusterStats)) {
            return false;
        }
        ClusterStats clusterStats = (ClusterStats) other;
        if (this.count != clusterStats.count) {
            return false;
        }
        if (this.strongCount != clusterStats.strongCount) {
            return false;
        }
        if (this.weakSum != clusterStats.weakSum) {
            return false;
        }
        if (Double.compare(this.median, clusterStats.median) != 0) {
            return false;
        }
        if (Double.compare(this.maxValue, clusterStats.maxValue) != 0) {
            return false;
        }
        return Double.compare(this.stdDev, clusterStats.stdDev) == 0;
    }

    @Override
    public final int hashCode() {
        return Double.hashCode(this.stdDev) + HashCombiner.combineDouble(this.maxValue, HashCombiner.combineDouble(this.median, HashCombiner.combineInt(this.weakSum, HashCombiner.combineInt(this.strongCount, Integer.hashCode(this.count) * 31, 31), 31), 31), 31);
    }

    @Override
    public final String toString() {
        double meanWeak;
        // A count of 0 prints weak=0.00 instead of dividing by zero; weakSum 7 over count 2 prints
        // weak=3.50.
        if (this.count == 0) {
            meanWeak = 0.0d;
        } else {
            meanWeak = (double) this.weakSum / this.count;
        }
        // The integer fields are concatenated into the format string, so only the four doubles are
        // formatted to two decimal places.
        return String.format("n=" + this.count + " strong=" + this.strongCount + " weak=%.2f med=%.2f max=%.2f sd=%.2f", meanWeak, Double.valueOf(this.median), Double.valueOf(this.maxValue), Double.valueOf(this.stdDev));
    }
}
