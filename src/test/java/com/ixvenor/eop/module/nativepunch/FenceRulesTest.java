package com.ixvenor.eop.module.nativepunch;

import com.ixvenor.eop.module.nativepunch.module.Point;
import com.ixvenor.eop.module.nativepunch.util.AMapLocationUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The fence rules the punch rests on, with true distances: a circle's radius plus 200 m, a polygon's inside,
 * edges and corners. At latitude 30.21, 0.001 degrees of longitude are about 96 m. */
@RunWith(RobolectricTestRunner.class)
public class FenceRulesTest {

    private final AMapLocationUtil util = AMapLocationUtil.getInstance(RuntimeEnvironment.getApplication());
    private final Point centre = new Point(120.2100, 30.2100);

    @Test
    public void aCircleHoldsItsRadiusAndTwoHundredMetresMore() {
        assertTrue(util.isPointInCircle(new Point(120.2100, 30.2100), "300", centre));
        // about 400 m east: outside the radius, inside the tolerance
        assertTrue(util.isPointInCircle(new Point(120.21416, 30.2100), "300", centre));
        // about 600 m east, and about 555 m north
        assertFalse(util.isPointInCircle(new Point(120.21624, 30.2100), "300", centre));
        assertFalse(util.isPointInCircle(new Point(120.2100, 30.2150), "300", centre));
    }

    @Test
    public void aPolygonHoldsItsInsideItsEdgesAndWhatIsNearItsCorners() {
        List<Point> square = Arrays.asList(new Point(120.257, 30.297), new Point(120.263, 30.297),
                new Point(120.263, 30.303), new Point(120.257, 30.303));
        assertTrue(AMapLocationUtil.isPolygonContainsPoint(square, new Point(120.260, 30.300)));
        // about 100 m beyond the south-west corner
        assertTrue(AMapLocationUtil.isPolygonContainsPoint(square, new Point(120.2562, 30.2965)));
        // about 300 m south of the middle of the south edge: far from every corner
        assertFalse(AMapLocationUtil.isPolygonContainsPoint(square, new Point(120.260, 30.2943)));
        assertTrue(util.isPointInPolygonBoundary(square, new Point(120.263, 30.300)));
        assertFalse(util.isPointInPolygonBoundary(square, new Point(120.264, 30.300)));
    }
}
