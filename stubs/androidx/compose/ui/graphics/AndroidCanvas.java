// Stand-in for androidx.compose.ui.graphics.AndroidCanvas (Compose UI for Android is not served
// here): a Compose canvas over an android.graphics.Canvas (`internalCanvas`).
package androidx.compose.ui.graphics;

public class AndroidCanvas implements Canvas {
    public android.graphics.Canvas internalCanvas = new android.graphics.Canvas();

    @Override
    public void save() {
        internalCanvas.save();
    }

    @Override
    public void restore() {
        internalCanvas.restore();
    }

    @Override
    public void clipRect(float left, float top, float right, float bottom, int clipOp) {
        internalCanvas.clipRect(left, top, right, bottom);
    }
}
