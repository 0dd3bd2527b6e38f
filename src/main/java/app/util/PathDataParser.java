package app.util;

import android.graphics.Path;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;

public class PathDataParser {
    static final String TAG = "q";

    /**
     * Creates a segment and adds it to the given list.
     * @param target list to put the created segment in
     * @param type type of the segment
     * @param params params of the segment
     */
    private static void addSegment(ArrayList<PathSegment> target, char type, float[] params) {
        PathSegment s = new PathSegment(type, params);
        target.add(s);
    }

    /**
     * This method parses the given path data and return segments
     * @param source path data string
     * @return a array of instructions to create the path, or null if source is null
     */
    public static PathSegment[] parse(String source) {
        if (source == null) {
            return null;
        }
        ArrayList<PathSegment> segmentPoints = new ArrayList<PathSegment>();

        // commandHead searches for the next command letter,
        // paramHead marks the start of the current command and its parameters.
        int commandHead = 1;
        int paramHead = 0;

        // The search starts at index 1 because the character at index 0 is the first command.
        while (commandHead < source.length()) {
            // findCommandIndex returns source.length() when no letter is left, so the substring
            // then takes the whole tail. For "M1,2L3,4" the first pass yields "M1,2" and the
            // second "L3,4".
            commandHead = findCommandIndex(source, commandHead);
            String paramBuffer = source.substring(paramHead, commandHead).trim(); // get the part between the two commands for parsing

            // Whitespace-only chunks, such as spaces between letters, produce no segment.
            if (paramBuffer.length() > 0) {
                float[] param = parseNumbers(paramBuffer);
                // After trim the chunk starts with its command letter, which parseNumbers skips.
                char command = paramBuffer.charAt(0);
                addSegment(segmentPoints, command, param);
            }
            paramHead = commandHead;
            // Moves past the letter just found so the next search cannot stop on it again.
            commandHead++;
        }

        // A chunk is only emitted once a later letter is found, so a letter in the last position
        // (the Z in "M1Z") is added here with no params. For "" or a string ending in a number the
        // second test fails and nothing extra is added.
        if ((commandHead - paramHead) == 1 && paramHead < source.length()) {
            char command = source.charAt(paramHead);
            float[] param = new float[0];
            addSegment(segmentPoints, command, param);
        }

        return segmentPoints.toArray(new PathSegment[segmentPoints.size()]);
    }

    /**
     * This method parses the given path data and call another methods to draw on canvas
     * @param pathData path to draw on canvas
     * @return a path to draw, or null if pathData is null
     */
    public static Path toPath(String pathData) {
        // A null input gives a null Path, not an empty one.
        Path pathInstance = new Path();
        PathSegment[] segments = parse(pathData);
        if (segments != null) {
            PathSegment.drawSegments(segments, pathInstance);
            return pathInstance;
        }
        return null;
    }

    /**
     * One command letter plus all the numbers that followed it. A letter with repeated groups
     * stays one segment and is expanded in drawSegment.
     */
    public static class PathSegment {
        private char command;
        private float[] params;

        private PathSegment(char command, float[] params) {
            this.command = command;
            this.params = params;
        }

        /**
         * This is a helper function of appendArc.
         * It approximates an elliptic arc given in center parameterization with cubic Bezier curves.
         *
         * @param context   path to draw the curve steps on
         * @param cx        center x of ellipse
         * @param cy        center y of ellipse
         * @param rx        radius x of ellipse
         * @param ry        radius y of ellipse
         * @param pxStart   start point x
         * @param pyStart   start point y
         * @param deg       rotation of ellipse in radians
         * @param thetaStart starting angle of the arc
         * @param thetaExtent angle to extent the arc by
         */
        private static void appendArcCurves(Path context, double cx, double cy, double rx, double ry,
                                            double pxStart, double pyStart, double deg, double thetaStart,
                                            double thetaExtent) {
            // One cubic per quarter π of sweep: an extent of π gives |ceil(4)| = 4 pieces, and
            // −π/2 gives 2.
            int segmentsCount = Math.abs((int) Math.ceil(thetaExtent * 4 / Math.PI));
            double cosD = Math.cos(deg);
            double sinD = Math.sin(deg);
            double cosTheta1 = Math.cos(thetaStart);
            double sinTheta1 = Math.sin(thetaStart);
            // dtm keeps the sign of thetaExtent, so a negative extent steps toward decreasing
            // angles.
            double dtm = thetaExtent / segmentsCount;

            // derivative of the ellipse at the start of the current segment
            double ctl_x0 = -rx * cosD * sinTheta1 - ry * sinD * cosTheta1;
            double ctl_y0 = -rx * sinD * sinTheta1 + ry * cosD * cosTheta1;
            for (int i = 0; i < segmentsCount; i++) {
                double theta = thetaStart + dtm;
                double sixtheta = Math.sin(theta);
                double costheta = Math.cos(theta);
                // Point at angle theta on the ellipse, rotated by deg and moved to the center.
                double x3 = cx + rx * cosD * costheta - ry * sinD * sixtheta;
                double y3 = cy + rx * sinD * costheta + ry * cosD * sixtheta;
                double ctl_x3 = -rx * cosD * sixtheta - ry * sinD * costheta;
                double ctl_y3 = -rx * sinD * sixtheta + ry * cosD * costheta;
                double delta = theta - thetaStart;
                double tanHalf = Math.tan(delta / 2);
                // Length factor along the tangents for a cubic that approximates an arc of angle
                // delta. For delta = π/4: tan(π/8) ≈ 0.4142, √(3·0.1716 + 4) ≈ 2.1248, and (2.1248
                // − 1)/3 ≈ 0.3749; times sin(π/4) this gives ≈ 0.2651.
                double bcp = Math.sin(delta) * (Math.sqrt(tanHalf * 3 * tanHalf + 4) - 1) / 3;
                // The first control point steps forward along the start tangent; the second steps
                // back along the end tangent.
                context.cubicTo((float) (pxStart + ctl_x0 * bcp), (float) (pyStart + ctl_y0 * bcp),
                        (float) (x3 - bcp * ctl_x3), (float) (y3 - bcp * ctl_y3),
                        (float) x3, (float) y3);
                // The end point and end tangent become the start of the next piece, so the pieces
                // join smoothly.
                pyStart = y3;
                pxStart = x3;
                thetaStart = theta;
                ctl_y0 = ctl_y3;
                ctl_x0 = ctl_x3;
            }
        }

        /**
         * Converts an elliptic arc given by its end points to center parameterization
         * and calls appendArcCurves to draw it. If the radii are too small to reach the
         * end point, they are scaled up and the method is called again.
         *
         * @param context path to draw the curves on
         * @param cx1 start point x
         * @param cy1 start point y
         * @param cx2 end point x
         * @param cy2 end point y
         * @param rx1 radius x
         * @param ry1 radius y
         * @param rotation rotation of the ellipse in degrees
         * @param fA large arc flag
         * @param fS sweep flag
         */
        private static void appendArc(Path context, float cx1, float cy1, float cx2, float cy2, float rx1, float ry1,
                                      float rotation, boolean fA, boolean fS) {
            // Rotation arrives in degrees, while appendArcCurves takes radians.
            double rotX = Math.toRadians(rotation);
            double cosrX = Math.cos(rotX);
            double sinrX = Math.sin(rotX);

            // transform both end points into the unit circle space of the ellipse
            double x0_ = (cx1 * cosrX + cy1 * sinrX) / rx1;
            // Rotating by −rotation and dividing by the radii turns the ellipse into a unit
            // circle, so the center search below works on a circle of radius 1.
            double y0_ = (-cx1 * sinrX + cy1 * cosrX) / ry1;
            double x1_ = (cx2 * cosrX + cy2 * sinrX) / rx1;
            double y1_ = (-cx2 * sinrX + cy2 * cosrX) / ry1;

            double dx = x0_ - x1_;
            double dy = y0_ - y1_;
            double xm = (x0_ + x1_) / 2;
            double ym = (y0_ + y1_) / 2;
            double dsq = dx * dx + dy * dy;
            // Equal end points leave the path unchanged; the caller still moves its current point
            // to the end point.
            if (dsq == 0.0) {
                Log.w(TAG, " Points are coincident");
                return;
            }

            // check that radii are large enough
            double disc = 1.0 / dsq - 0.25;
            // For a unit circle through both points, the chord has length d = √dsq and the center
            // lies h = √(1 − dsq/4) from the chord midpoint. disc is h²/dsq. It is negative when
            // dsq > 4, where no radius-1 circle reaches both points.
            if (disc < 0.0) {
                Log.w(TAG, "Points are too far apart " + dsq);
                // Scales the radii so the chord becomes just under a diameter. With dsq = 16 the
                // radii grow by about 2.00001, giving a new dsq of about 3.99996. Dividing by
                // 1.99999 rather than 2 leaves disc slightly above zero.
                float adjust = (float) (Math.sqrt(dsq) / 1.99999);
                appendArc(context, cx1, cy1, cx2, cy2, rx1 * adjust, ry1 * adjust, rotation, fA, fS);
                return;
            }

            double sq = Math.sqrt(disc);
            // (−sdy, sdx) is the offset from the chord midpoint to the center: perpendicular to
            // the chord, with length h.
            double sdx = dx * sq;
            double sdy = sq * dy;
            double cx;
            double cy;
            // The two flags pick which side of the chord the center lies on: equal flags take one
            // side, unequal flags the other.
            if (fA == fS) {
                cx = xm - sdy;
                cy = ym + sdx;
            } else {
                cx = xm + sdy;
                cy = ym - sdx;
            }

            double angleStart = Math.atan2(y0_ - cy, x0_ - cx);
            double angleExtent = Math.atan2(y1_ - cy, x1_ - cx) - angleStart;
            // Forces the sign of the sweep to match fS, true meaning a non-negative extent, by
            // going the other way round the circle.
            if (fS != (angleExtent >= 0.0)) {
                if (angleExtent > 0.0) {
                    angleExtent -= Math.PI * 2;
                } else {
                    angleExtent += Math.PI * 2;
                }
            }
            // Undoes the unit-circle mapping for the center: scale by the radii, then rotate back
            // by the rotation.
            double appendingRxy_x = cx * rx1;
            double appendingRxy_y = cy * ry1;
            double pX = appendingRxy_x * cosrX - appendingRxy_y * sinrX;
            double pY = appendingRxy_x * sinrX + appendingRxy_y * cosrX;
            // The start point goes in original coordinates, because appendArcCurves draws from it
            // directly.
            appendArcCurves(context, pX, pY,
                    rx1, ry1, cx1, cy1, rotX, angleStart,
                    angleExtent);
        }

        /**
         * This method iterates through all params and draw segments to the given context given by
         * other methods.
         * @param context path to draw the curves on
         * @param marks a 4-item array storing the current point and the last control point
         * @param prevCommand the previous character of command
         * @param command the specific character of command for this specific segment
         * @param params arguments for the single drawing task
         */

        private static void drawSegment(Path context, float[] marks, char prevCommand, char command,
                                        float[] params) {
            // marks holds {x, y, control x, control y}. It is read here and written back at the
            // end, so the next segment continues from these values. magicNumber is how many params
            // one drawing step uses, and further groups repeat the command: "L1,2,3,4" draws two
            // lines. params length is expected to be a multiple of it, otherwise the last step
            // reads past the array.
            int magicNumber;
            float cpx2, cpy2; // control pts
            float cpy1 = marks[3];
            float cpx1 = marks[2];
            float pointedY = marks[1]; // current point
            float pointedX = marks[0];
            float x, y;

            switch (command) {
                case 'c':
                case 'C':
                    magicNumber = 6; // cubicTo takes 6 arguments
                    break;
                case 's':
                case 'S':
                    magicNumber = 4; // shorthand cubicTo takes 4 arguments
                    break;
                case 'h':
                case 'H':
                case 'v':
                case 'V':
                    magicNumber = 1;
                    break;
                case 'l':
                case 'L':
                    magicNumber = 2;
                    break;
                case 'm':
                case 'M':
                    magicNumber = 2;
                    break;
                case 'a':
                case 'A':
                    magicNumber = 7; // arcTo takes 7 arguments
                    break;
                case 'q':
                case 'Q':
                    magicNumber = 4; // quadTo takes 4 arguments
                    break;
                case 't':
                case 'T':
                    magicNumber = 2; // shorthand quadTo takes 2 arguments
                    break;
                case 'z':
                case 'Z':
                    // Closing returns before marks are written back, so the current and control
                    // points stay as they were.
                    context.close();
                    return;
                default:
                    // Unknown letters step two params per group but match no case below, so they
                    // draw nothing.
                    magicNumber = 2;
            }

            int i = 0;
            while (i < params.length) {
                switch (command) {

                    case 'M': // absolute move (starting position)
                        pointedX = params[i + 0];
                        pointedY = params[i + 1];
                        context.moveTo(params[i + 0], params[i + 1]);
                        break;

                    case 'm': // relative move (starting position)
                        pointedX += params[i + 0];
                        pointedY += params[i + 1];
                        // Repeated pairs after m are further relative moves here, not lines.
                        context.rMoveTo(params[i + 0], params[i + 1]);
                        break;

                    case 'L': // absolute line to next (x,y)
                        pointedX = params[i + 0];
                        pointedY = params[i + 1];
                        context.lineTo(params[i + 0], params[i + 1]);
                        break;

                    case 'l': // relative line to next (x,y)
                        pointedX += params[i + 0];
                        pointedY += params[i + 1];
                        context.rLineTo(params[i + 0], params[i + 1]);
                        break;

                    case 'H': // absolute horizontal line to next (x)
                        pointedX = params[i + 0];
                        context.lineTo(params[i + 0], pointedY);
                        break;

                    case 'h': // relative horizontal line to next (x)
                        pointedX += params[i + 0];
                        context.rLineTo(params[i + 0], 0);
                        break;

                    case 'V': // absolute vertical line to next (y)
                        pointedY = params[i + 0];
                        context.lineTo(pointedX, params[i + 0]);
                        break;

                    case 'v': // relative vertical line to next (y)
                        pointedY += params[i + 0];
                        context.rLineTo(0, params[i + 0]);
                        break;

                    case 'C': // absolute cubic bezier to next (x1,y1,x2,y2,x,y)
                        cpx2 = params[i + 2];
                        cpy2 = params[i + 3];
                        x = params[i + 4];
                        y = params[i + 5];
                        context.cubicTo(params[i + 0], params[i + 1],
                                params[i + 2], params[i + 3],
                                params[i + 4], params[i + 5]);
                        pointedX = x;
                        pointedY = y;
                        // Keeps the second control point so a following S or s can reflect it.
                        cpx1 = cpx2;
                        cpy1 = cpy2;
                        break;

                    case 'c': // relative cubic bezier to next (x1,y1,x2,y2,x,y)
                        cpx2 = pointedX + params[i + 2];
                        cpy2 = pointedY + params[i + 3];
                        x = pointedX + params[i + 4];
                        y = pointedY + params[i + 5];
                        context.rCubicTo(params[i + 0], params[i + 1],
                                params[i + 2], params[i + 3],
                                params[i + 4], params[i + 5]);
                        pointedX = x;
                        pointedY = y;
                        cpx1 = cpx2;
                        cpy1 = cpy2;
                        break;

                    case 'S': // absolute cubic bezier shorthand to next (x1,y1,x,y) (simulated x1, y1)
                        // Checking prevCommand keeps S from reflecting a quadratic control point,
                        // since marks holds only one control point for both kinds.
                        if (prevCommand == 'c' || prevCommand == 's' ||
                                prevCommand == 'C' || prevCommand == 'S') {
                            // Reflects the last control point through the current point: current
                            // (10,10) and last control (8,6) give (12,14).
                            cpx1 = 2 * pointedX - cpx1;
                            cpy1 = 2 * pointedY - cpy1;
                        } else {
                            cpx1 = pointedX;
                            cpy1 = pointedY;
                        }
                        cpx2 = params[i + 0];
                        cpy2 = params[i + 1];
                        x = params[i + 2];
                        y = params[i + 3];
                        context.cubicTo(cpx1, cpy1, params[i + 0], params[i + 1],
                                params[i + 2], params[i + 3]);
                        cpx1 = cpx2;
                        cpy1 = cpy2;
                        pointedX = x;
                        pointedY = y;
                        break;

                    case 's': // relative cubic bezier shorthand to next (x1,y1,x,y) (simulated x1, y1)
                        float rcpx1 = 0;
                        float rcpy1 = 0;
                        if (prevCommand == 'c' || prevCommand == 's' ||
                                prevCommand == 'C' || prevCommand == 'S') {
                            // Relative form of the reflection, taken as an offset from the current
                            // point. It stays 0 without a preceding cubic, which puts the control
                            // point on the current point.
                            rcpx1 = pointedX - cpx1;
                            rcpy1 = pointedY - cpy1;
                        }
                        cpx2 = pointedX + params[i + 0];
                        cpy2 = pointedY + params[i + 1];
                        x = pointedX + params[i + 2];
                        y = pointedY + params[i + 3];
                        context.rCubicTo(rcpx1, rcpy1, params[i + 0], params[i + 1],
                                params[i + 2], params[i + 3]);
                        cpx1 = cpx2;
                        cpy1 = cpy2;
                        pointedX = x;
                        pointedY = y;
                        break;

                    case 'Q': // absolute quadratic to (x1,y1,x,y)
                        // Keeps the quadratic control point for a following T or t.
                        cpx1 = params[i + 0];
                        cpy1 = params[i + 1];
                        x = params[i + 2];
                        y = params[i + 3];
                        context.quadTo(params[i + 0], params[i + 1],
                                params[i + 2], params[i + 3]);
                        pointedX = x;
                        pointedY = y;
                        break;

                    case 'q': // relative quadratic to (x1,y1,x,y)
                        cpx1 = pointedX + params[i + 0];
                        cpy1 = pointedY + params[i + 1];
                        x = pointedX + params[i + 2];
                        y = pointedY + params[i + 3];
                        context.rQuadTo(params[i + 0], params[i + 1],
                                params[i + 2], params[i + 3]);
                        pointedX = x;
                        pointedY = y;
                        break;

                    case 'T': // absolute quadratic shorthand to (x,y) (simulated x1, y1)
                        // Likewise T only reflects after a quadratic, never a cubic control point.
                        if (prevCommand == 'q' || prevCommand == 't' ||
                                prevCommand == 'Q' || prevCommand == 'T') {
                            cpx1 = 2 * pointedX - cpx1;
                            cpy1 = 2 * pointedY - cpy1;
                        } else {
                            cpx1 = pointedX;
                            cpy1 = pointedY;
                        }
                        context.quadTo(cpx1, cpy1, params[i + 0], params[i + 1]);
                        pointedX = params[i + 0];
                        pointedY = params[i + 1];
                        break;

                    case 't': // relative quadratic shorthand to (x,y) (simulated x1, y1)
                        float cpxd = 0;
                        float cpyd = 0;
                        if (prevCommand == 'q' || prevCommand == 't' ||
                                prevCommand == 'Q' || prevCommand == 'T') {
                            cpxd = pointedX - cpx1;
                            cpyd = pointedY - cpy1;
                        }
                        context.rQuadTo(cpxd, cpyd, params[i + 0], params[i + 1]);
                        // Stores the control point in absolute terms before the current point
                        // moves.
                        cpx1 = pointedX + cpxd;
                        cpy1 = pointedY + cpyd;
                        pointedX += params[i + 0];
                        pointedY += params[i + 1];
                        break;

                    case 'A': // absolute endpoint arc to (x,y)
                        appendArc(context, pointedX, pointedY,
                                params[i + 5], params[i + 6],
                                params[i + 0], params[i + 1],
                                params[i + 2], (params[i + 3] != 0.0),
                                (params[i + 4] != 0.0));
                        pointedX = params[i + 5];
                        pointedY = params[i + 6];
                        // After an arc the control point is reset to the end point.
                        cpx1 = pointedX;
                        cpy1 = pointedY;
                        break;

                    case 'a': // relative endpoint arc to (x,y)
                        appendArc(context, pointedX, pointedY,
                                pointedX + params[i + 5], pointedY + params[i + 6],
                                params[i + 0], params[i + 1],
                                params[i + 2], (params[i + 3] != 0.0),
                                (params[i + 4] != 0.0));
                        pointedX += params[i + 5];
                        pointedY += params[i + 6];
                        cpx1 = pointedX;
                        cpy1 = pointedY;
                        break;
                    case 'Z':
                    case 'z':
                        // End the command
                        context.close();
                        break;
                }
                i += magicNumber;
                // From the second group on, the previous command is this one, so repeated S or T
                // groups reflect the group before them.
                prevCommand = command;
            }

            marks[0] = pointedX;
            marks[1] = pointedY;
            marks[2] = cpx1;
            marks[3] = cpy1;
        }

        /**
         * This method draw each segment on the given context
         * @param seg an array of segments
         * @param context path to draw on
         */
        public static void drawSegments(PathSegment[] seg, Path context) {
            float[] marks = new float[4];
            // Starting with 'm' gives a leading S or T no reflection. marks start at zero, so a
            // first relative command is measured from the origin.
            char prevCommand = 'm';
            for (int i = 0; i < seg.length; i++) {
                drawSegment(context, marks, prevCommand, seg[i].command, seg[i].params);
                prevCommand = seg[i].command;

            }
        }
    }

    /**
     * Lets findNumberEnd return both the end index and the '-' flag. parseNumbers reuses one
     * cursor for every number.
     */
    private static class ParseCursor {
        int end;
        boolean hasNegative; // true if the number ended at a '-' that starts the next number
    }

    /**
     * This is a helper method of parseNumbers.
     * It finds the end of the number when it reaches a space, a comma or a minus sign
     *
     * @param source path to parse
     * @param head current position
     * @param result result of this helper method
     */
    private static void findNumberEnd(String source, int head, ParseCursor result) {
        // ' ' and ',' end a number and are skipped by the caller. A '-' after the first character
        // also ends it, but belongs to the next number. The end is source.length() when the number
        // runs to the end.
        char c;
        int i = head;
        boolean hasNegative = false;
        for (; i < source.length(); i++) {
            boolean endIndicator = false;
            c = source.charAt(i);
            switch (c) {
                case ' ':
                case ',':
                    endIndicator = true;
                    break;
                case '-':
                    if (i != head) { // '-' is always the start of the number
                        endIndicator = true;
                        hasNegative = true;
                    }
            }
            if (endIndicator) {
                break;
            }
        }
        result.end = i;
        result.hasNegative = hasNegative;
    }

    /**
     * This method parses the numbers that follow the command letter
     *
     * @param command the substring we are going to parse.
     * @return the token array.
     */
    private static float[] parseNumbers(String command) {
        // Close commands take no numbers, so anything after z or Z is ignored.
        if ((command.charAt(0) == 'z') | (command.charAt(0) == 'Z')) {
            float[] unused = new float[0];
            return unused;
        }
        try {
            // Each number needs at least one character, so the chunk length bounds the count; the
            // array is trimmed at the end.
            float[] parseResult = new float[command.length()];
            int count = 0;
            ParseCursor cursor = new ParseCursor();
            int endPosition = 1;
            int Etail;

            int commandLength = command.length();
            // Index 0 is the command letter. "L10-5,3" yields [10, -5, 3].
            while (endPosition < commandLength) {
                findNumberEnd(command, endPosition, cursor);
                Etail = cursor.end;
                // Two separators in a row give an empty token, which is skipped, so "L1, 2" yields
                // [1, 2].
                if (endPosition < Etail) {
                    parseResult[count++] = Float.parseFloat(command.substring(endPosition, Etail)); // store the current number
                }
                if (cursor.hasNegative) {
                    // We need to start the next parse from there with the negative sign
                    endPosition = Etail;
                } else {
                    // We need to start the next parse from after the separator.
                    endPosition = Etail + 1;
                }
            }

            return Arrays.copyOf(parseResult, count);
        } catch (NumberFormatException e) {
            Log.e(TAG, "error in parsing \"" + command + "\"");
            // Logs the chunk and rethrows, so parse and toPath end with the NumberFormatException.
            throw e;
        }
    }

    /**
     * This is a helper method of parse
     * @param source path to parse
     * @param head current positon
     * @return an int pointing to the command
     */
    private static int findCommandIndex(String source, int head) {
        // Returns the index of the first ASCII letter at or after head, or source.length() when
        // there is none.
        int i = head;
        char currentChar;
        while (i < source.length()) {
            currentChar = source.charAt(i);
            // (c − 'A')·(c − 'Z') ≤ 0 holds exactly when c lies in 'A'..'Z', and likewise for the
            // lower-case test.
            if ((currentChar - 'A') * (currentChar - 'Z') <= 0 // stop at a capital letter
                    || (currentChar - 'a') * (currentChar - 'z') <= 0) { // stop at a small letter
                break;
            }
            i++;
        }
        return i;
    }
}
