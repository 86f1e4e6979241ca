/* Stand-in for com.google.mediapipe.tasks.core.Delegate (MediaPipe is not served here). */
package com.google.mediapipe.tasks.core;

public enum Delegate {
    CPU, GPU
}
