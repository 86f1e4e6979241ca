// Stand-in for androidx.compose.ui.graphics.vector.PathParserKt (Compose UI for Android is not served
// here): SVG path data to PathNodes, by the same rules as Compose's parser (extra pairs after m/M
// become l/L; arguments left over after the last full group are dropped).
package androidx.compose.ui.graphics.vector;

import java.util.ArrayList;
import java.util.List;

public final class PathParserKt {
    private PathParserKt() {
    }

    public static List<PathNode> addPathNodes(String pathStr) {
        List<PathNode> nodes = new ArrayList<>();
        if (pathStr == null) {
            return nodes;
        }
        int i = 0;
        int n = pathStr.length();
        while (i < n) {
            char command = pathStr.charAt(i);
            int lower = command | 0x20;
            if (lower < 'a' || lower > 'z' || lower == 'e') {
                i++;
                continue;
            }
            i++;
            List<Float> args = new ArrayList<>();
            while (i < n) {
                char c = pathStr.charAt(i);
                if (c == ',' || c <= ' ') {
                    i++;
                    continue;
                }
                int start = i;
                if (c == '-' || c == '+') {
                    i++;
                }
                boolean dot = false;
                while (i < n) {
                    char d = pathStr.charAt(i);
                    if (d >= '0' && d <= '9') {
                        i++;
                    } else if (d == '.' && !dot) {
                        dot = true;
                        i++;
                    } else if ((d == 'e' || d == 'E') && i > start) {
                        i++;
                        if (i < n && (pathStr.charAt(i) == '-' || pathStr.charAt(i) == '+')) {
                            i++;
                        }
                    } else {
                        break;
                    }
                }
                if (i == start || (i == start + 1 && (c == '-' || c == '+' || c == '.'))) {
                    i = start;
                    break;
                }
                args.add(Float.parseFloat(pathStr.substring(start, i)));
            }
            addNodes(command, args, nodes);
        }
        return nodes;
    }

    private static void addNodes(char command, List<Float> a, List<PathNode> nodes) {
        int n = a.size();
        switch (command) {
            case 'z':
            case 'Z':
                nodes.add(PathNode.Close.INSTANCE);
                break;
            case 'm':
                for (int i = 0; i + 1 < n; i += 2) {
                    nodes.add(i == 0 ? new PathNode.RelativeMoveTo(a.get(0), a.get(1))
                            : new PathNode.RelativeLineTo(a.get(i), a.get(i + 1)));
                }
                break;
            case 'M':
                for (int i = 0; i + 1 < n; i += 2) {
                    nodes.add(i == 0 ? new PathNode.MoveTo(a.get(0), a.get(1)) : new PathNode.LineTo(a.get(i), a.get(i + 1)));
                }
                break;
            case 'l':
                for (int i = 0; i + 1 < n; i += 2) {
                    nodes.add(new PathNode.RelativeLineTo(a.get(i), a.get(i + 1)));
                }
                break;
            case 'L':
                for (int i = 0; i + 1 < n; i += 2) {
                    nodes.add(new PathNode.LineTo(a.get(i), a.get(i + 1)));
                }
                break;
            case 'h':
                a.forEach(v -> nodes.add(new PathNode.RelativeHorizontalTo(v)));
                break;
            case 'H':
                a.forEach(v -> nodes.add(new PathNode.HorizontalTo(v)));
                break;
            case 'v':
                a.forEach(v -> nodes.add(new PathNode.RelativeVerticalTo(v)));
                break;
            case 'V':
                a.forEach(v -> nodes.add(new PathNode.VerticalTo(v)));
                break;
            case 'c':
                for (int i = 0; i + 5 < n; i += 6) {
                    nodes.add(new PathNode.RelativeCurveTo(a.get(i), a.get(i + 1), a.get(i + 2), a.get(i + 3),
                            a.get(i + 4), a.get(i + 5)));
                }
                break;
            case 'C':
                for (int i = 0; i + 5 < n; i += 6) {
                    nodes.add(new PathNode.CurveTo(a.get(i), a.get(i + 1), a.get(i + 2), a.get(i + 3), a.get(i + 4),
                            a.get(i + 5)));
                }
                break;
            case 's':
                for (int i = 0; i + 3 < n; i += 4) {
                    nodes.add(new PathNode.RelativeReflectiveCurveTo(a.get(i), a.get(i + 1), a.get(i + 2), a.get(i + 3)));
                }
                break;
            case 'S':
                for (int i = 0; i + 3 < n; i += 4) {
                    nodes.add(new PathNode.ReflectiveCurveTo(a.get(i), a.get(i + 1), a.get(i + 2), a.get(i + 3)));
                }
                break;
            case 'q':
                for (int i = 0; i + 3 < n; i += 4) {
                    nodes.add(new PathNode.RelativeQuadTo(a.get(i), a.get(i + 1), a.get(i + 2), a.get(i + 3)));
                }
                break;
            case 'Q':
                for (int i = 0; i + 3 < n; i += 4) {
                    nodes.add(new PathNode.QuadTo(a.get(i), a.get(i + 1), a.get(i + 2), a.get(i + 3)));
                }
                break;
            case 't':
                for (int i = 0; i + 1 < n; i += 2) {
                    nodes.add(new PathNode.RelativeReflectiveQuadTo(a.get(i), a.get(i + 1)));
                }
                break;
            case 'T':
                for (int i = 0; i + 1 < n; i += 2) {
                    nodes.add(new PathNode.ReflectiveQuadTo(a.get(i), a.get(i + 1)));
                }
                break;
            case 'a':
                for (int i = 0; i + 6 < n; i += 7) {
                    nodes.add(new PathNode.RelativeArcTo(a.get(i), a.get(i + 1), a.get(i + 2), a.get(i + 3) != 0f,
                            a.get(i + 4) != 0f, a.get(i + 5), a.get(i + 6)));
                }
                break;
            case 'A':
                for (int i = 0; i + 6 < n; i += 7) {
                    nodes.add(new PathNode.ArcTo(a.get(i), a.get(i + 1), a.get(i + 2), a.get(i + 3) != 0f,
                            a.get(i + 4) != 0f, a.get(i + 5), a.get(i + 6)));
                }
                break;
            default:
                throw new IllegalArgumentException("Unknown command for: " + command);
        }
    }
}
