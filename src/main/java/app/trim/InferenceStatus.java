/*
 * States of a batch item; MultiSourceSupplier maps them by ordinal, so their order matters.
 */
package app.trim;

public enum InferenceStatus {
  Waiting, Running, Done, Failed, Cancelled;
}
