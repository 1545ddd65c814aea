/*
 * Builds one rounded corner as a quarter circle: an arc from 180° sweeping 90° inside a square of
 * twice the scaled size, with a matching shadow operation.
 */
package unnamed;

public final class RoundedCornerArc extends SharedBase {
    @Override
    public final void buildCorner(EdgePath path, float interpolation, float cornerSize) {
        float scaledSize = interpolation * cornerSize;
        path.reset(scaledSize, 180.0f, 90.0f);
        float diameter = scaledSize * 2.0f;
        ArcOperation arc = new ArcOperation(0.0f, 0.0f, diameter, diameter);
        arc.startAngle = 180.0f;
        arc.sweepAngle = 90.0f;
        path.operations.add(arc);
        ArcShadow shadow = new ArcShadow(arc);
        path.addConnectingShadow(180.0f);
        path.shadowOperations.add(shadow);
        path.currentShadowAngle = 270.0f;
        float center = (0.0f + diameter) * 0.5f;
        float radius = (diameter - 0.0f) / 2.0f;
        // End point is the arc's top: interpolation 0.5 and cornerSize 16 give size 8, center 8
        // and radius 8, so x is about 8 and y is 0.
        path.endX = (((float) Math.cos(Math.toRadians(270.0d))) * radius) + center;
        path.endY = (radius * ((float) Math.sin(Math.toRadians(270.0d)))) + center;
    }
}
