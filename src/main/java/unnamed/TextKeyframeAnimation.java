/*
 * Produces DocumentData values for text keyframes. When e is set, i returns the value from e;
 * otherwise it holds keyframe.b and switches to keyframe.c only at progress 1. setTextCallback
 * installs a wrapper through n: the callback supplies the text, and all other attributes are
 * copied from the frame's document.
 */
package unnamed;

import com.airbnb.lottie.model.DocumentData;

import java.util.List;

public class TextKeyframeAnimation extends fk1<DocumentData> {

  public TextKeyframeAnimation(List<ek1<DocumentData>> keyframes) {
    super(keyframes);
  }

  @Override
  DocumentData i(ek1<DocumentData> keyframe, float keyframeProgress) {
    // A null keyframe.h is passed to e as Float.MAX_VALUE, and a null keyframe.c is replaced by
    // keyframe.b.
    if (e != null) {
      return e.b(
          keyframe.g,
          keyframe.h == null ? Float.MAX_VALUE : keyframe.h,
          keyframe.b,
          keyframe.c == null ? keyframe.b : keyframe.c,
          keyframeProgress,
          d(),
          f());
    }

    // Without e there is no blending between documents: b is held for the whole keyframe, and c
    // appears only when progress is exactly 1f.
    if (keyframeProgress == 1f && keyframe.c != null) {
      return keyframe.c;
    }

    return keyframe.b;
  }

  public void setTextCallback(
      final vq1<String> textCallback) {

    // state and result are created once per setTextCallback call and reused on every frame, so
    // each call of the wrapper overwrites and returns the same DocumentData instance.
    final cq1<String> state = new cq1<>();
    final DocumentData result = new DocumentData();
    super.n(
        new vq1<DocumentData>() {
          @Override
          public DocumentData a(cq1<DocumentData> frameInfo) {
            // The state handed to textCallback carries the text strings of g() and b(), plus the
            // other values copied from frameInfo.
            state.h(
                frameInfo.f(),
                frameInfo.a(),
                frameInfo.g().text,
                frameInfo.b().text,
                frameInfo.d(),
                frameInfo.c(),
                frameInfo.e());
            String text = textCallback.a(state);

            // Text comes from the callback; the remaining attributes from the current document
            DocumentData documentData = frameInfo.c() == 1.0f ? frameInfo.b() : frameInfo.g();

            // Attributes are taken from b() when frameInfo.c() is exactly 1.0 and from g()
            // otherwise; only the text comes from the callback.
            result.set(text, documentData.fontName, documentData.size, documentData.justification,
                documentData.tracking, documentData.lineHeight, documentData.baselineShift,
                documentData.color, documentData.strokeColor, documentData.strokeWidth,
                documentData.strokeOverFill, documentData.boxPosition, documentData.boxSize);

            return result;
          }
        });
  }
}
