/*
 * Builds whiteboard drawing objects from a numeric draw type, a paint size, a colour and colour
 * index, optional text and an anchor point, an Android Context and an optional shape record. One
 * static method switches on the draw type and creates the matching graphic subclass. It gives the
 * graphic a newly generated channel id with a prefix for its type, then copies the stroke width,
 * colour and colour index onto it wherever that branch does so. When a shape record is passed,
 * most branches cast it to the record type they expect, take over its channel id and parse its
 * string fields into the graphic's points, rectangle, radius or Path. Any field that fails to
 * parse falls back to 0. With no record, the result is a blank graphic for later drawing.
 */
package com.talletia.softda.graphic;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;

import com.talletia.softda.graphic.action.BaseGraphic;
import com.talletia.softda.graphic.action.BrokenLineGraphic;
import com.talletia.softda.graphic.action.CircleGraphic;
import com.talletia.softda.graphic.action.EllipseGraphic;
import com.talletia.softda.graphic.action.IndicatorGraphic;
import com.talletia.softda.graphic.action.LaserPenGraphic;
import com.talletia.softda.graphic.action.LineGraphic;
import com.talletia.softda.graphic.action.PolygonGraphic;
import com.talletia.softda.graphic.action.RectangleGraphic;
import com.talletia.softda.graphic.action.ScrawlGraphic;
import com.talletia.softda.graphic.action.TextGraphic;
import com.talletia.softda.graphic.action.TrapezoidGraphic;
import com.talletia.softda.graphic.action.TriangleGraphic;
import com.talletia.softda.ocx.conference.wb.CircleShape;
import com.talletia.softda.ocx.conference.wb.EllipseShape;
import com.talletia.softda.ocx.conference.wb.ImageShape;
import com.talletia.softda.ocx.conference.wb.LineShape;
import com.talletia.softda.ocx.conference.wb.PathShape;
import com.talletia.softda.ocx.conference.wb.RectShape;
import com.talletia.softda.ocx.conference.wb.TextShape;
import com.talletia.softda.ocx.conference.wb.WBShape;
import com.talletia.softda.util.UniqueStringGenerator;

import java.util.List;

/**
 * Has no instance state: both members shown are static, so callers use getGraphic without creating
 * a factory.
 */
public class GraphicFactory
{
    private static final String TAG = "GraphicFactory";
    
    /**
     * 获取一个graphic
     */
    public static BaseGraphic getGraphic(int drawType, int paintSize, int paintColor, int colorPos,
            String drawText, Point drawPoint, Context context, WBShape wbShape)
    {
        // Stays null when drawType matches none of the cases below, so an unknown type gives the
        // caller null rather than an exception.
        BaseGraphic returnGraphic = null;
        // The case labels are GraphicView constants. A switch accepts only compile-time constant
        // labels and rejects duplicates, so every draw type constant must be distinct.
        switch (drawType)
        {
            case GraphicView.DRAW_TYPE_NITE_WRITER_PEN: {
                // Casting before the null check works because a null wbShape casts to null without
                // error. A non-null record of a different WBShape subclass throws
                // ClassCastException here, so each drawType must be paired with its matching
                // record type.
                PathShape pathShape = (PathShape) wbShape;
                ScrawlGraphic graphic = new ScrawlGraphic();
                // A random id with a prefix for this stroke kind is set first, so a newly drawn
                // graphic has an id. It is replaced below when the stroke is rebuilt from an
                // existing record.
                graphic.mUniqueChannelID = "fluorescence:" + UniqueStringGenerator.getRandUniqueString();
                graphic.mGraphicType = drawType;
                
                // paintSize is widened from int to float for the stroke width. colorPos is stored
                // as given, next to the actual colour value.
                graphic.mPaint.setStrokeWidth(paintSize);
                graphic.mPaint.setColor(paintColor);
                graphic.colorPos = colorPos;
                
                if (wbShape != null)
                {
                    // Taking the record's chID keeps the rebuilt graphic under the same id as the
                    // shape it came from, in place of the random one.
                    graphic.mUniqueChannelID = pathShape.chID;
                    // pointsFromString turns pchPoint into a list. An empty list leaves the Path
                    // untouched, and a single point produces only a moveTo.
                    List<Point> list = BaseGraphic.pointsFromString(pathShape.pchPoint);
                    int size = list.size();
                    // pBack tracks the previous input point, which becomes the control point of
                    // the next curve segment.
                    Point pBack = new Point(0, 0);
                    for (int i = 0; i < size; i++)
                    {
                        Point point = list.get(i);
                        // Example for points (0,0), (10,0), (20,10), (30,10): moveTo(0,0); at i=1,
                        // quadTo with control (0,0) ending at (5,0); at i=2, control (10,0) ending
                        // at (15,5); i=3 is the last point and gets a straight lineTo(30,10).
                        if (i == 0)
                        {
                            graphic.mPath.moveTo(point.x, point.y);
                            pBack.set(point.x, point.y);
                        }
                        else if (i == size - 1)
                        {
                            // The final point gets a straight segment, so the stroke reaches the
                            // real end sample rather than stopping at the last midpoint. pBack is
                            // not updated because the loop ends here.
                            graphic.mPath.lineTo(point.x, point.y);
                        }
                        else
                        {
                            // smooth the stroke through the midpoint of consecutive points
                            graphic.mPath.quadTo(pBack.x,
                                    pBack.y,
                                    (point.x + pBack.x) / 2,
                                    (point.y + pBack.y) / 2);
                            // The midpoint uses integer division, so odd sums truncate toward
                            // zero, for example (3+4)/2 is 3. pBack is moved only after the
                            // quadTo, so the curve uses the previous sample as its control point.
                            pBack.set(point.x, point.y);
                        }
                    }
                }
                returnGraphic = graphic;
                break;
            }
            case GraphicView.DRAW_TYPE_LINE:
            {
                // Same cast rule as the pen case: null passes through, while a record of another
                // type throws ClassCastException.
                LineShape lineShape = (LineShape) wbShape;
                LineGraphic lineGraphic = new LineGraphic();
                lineGraphic.mUniqueChannelID = "line:" + UniqueStringGenerator.getRandUniqueString();
                lineGraphic.mGraphicType = drawType;
                lineGraphic.mPaint.setStrokeWidth(paintSize);
                lineGraphic.mPaint.setColor(paintColor);
                lineGraphic.colorPos = colorPos;
                
                if (wbShape != null)
                {
                    lineGraphic.mUniqueChannelID = lineShape.chID;
                    // Each coordinate is reset to 0 before its try block. If the parse fails, the
                    // field then holds 0 rather than whatever the point held before. Each field
                    // has its own try, so one bad field does not stop the others from being read.
                    lineGraphic.startPoint.x = 0;
                    try
                    {
                        // Integer.valueOf throws NumberFormatException for null, empty or
                        // non-decimal text and for values outside the int range. The catch prints
                        // the stack trace and carries on.
                        lineGraphic.startPoint.x = Integer.valueOf(lineShape.chStartX);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    lineGraphic.startPoint.y = 0;
                    try
                    {
                        lineGraphic.startPoint.y = Integer.valueOf(lineShape.chStartY);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    lineGraphic.endPoint.x = 0;
                    try
                    {
                        lineGraphic.endPoint.x = Integer.valueOf(lineShape.chEndX);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    lineGraphic.endPoint.y = 0;
                    try
                    {
                        lineGraphic.endPoint.y = Integer.valueOf(lineShape.chEndY);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                returnGraphic = lineGraphic;
                break;
            }
            case GraphicView.DRAW_TYPE_LASER_PEN:
            {
                // The laser pen takes the Context in its constructor. This branch sets no stroke
                // width, colour or colour index, so those arguments have no effect for this type.
                LaserPenGraphic laserPenGraphic = new LaserPenGraphic(context);
                laserPenGraphic.mUniqueChannelID = "laser:" + UniqueStringGenerator.getRandUniqueString();
                laserPenGraphic.mGraphicType = drawType;
                
                if(wbShape != null)
                {
					// Here the cast happens only inside the null check, so a null wbShape never
					// reaches it. A non-null record of another type still throws
					// ClassCastException.
					ImageShape imageShape = (ImageShape)wbShape;
					laserPenGraphic.mUniqueChannelID = imageShape.chID;
					// posX and posY start at 0 and keep that value if their text fails to parse,
					// which puts the marker at the origin on that axis.
					int posX = 0;
					int posY = 0;
					try{
						posX = Integer.valueOf(imageShape.chX);
					}catch(Exception e)
					{
						e.printStackTrace();
					}
					try{
						posY = Integer.valueOf(imageShape.chY);
					}catch(Exception e)
					{
						e.printStackTrace();
					}
					// Both parsed values are written into mPoint in one call, after both parses
					// have been tried.
					laserPenGraphic.mPoint.set(posX, posY);
                }
                
                returnGraphic = laserPenGraphic;
                break;
            }
            case GraphicView.DRAW_TYPE_PEN:
            {
                // Same construction and point smoothing as the DRAW_TYPE_NITE_WRITER_PEN case
                // above; only the id prefix and the stored drawType differ.
                PathShape pathShape = (PathShape) wbShape;
                ScrawlGraphic graphic = new ScrawlGraphic();
                graphic.mUniqueChannelID = "freeline:" + UniqueStringGenerator.getRandUniqueString();
                graphic.mGraphicType = drawType;
                
                graphic.mPaint.setStrokeWidth(paintSize);
                graphic.mPaint.setColor(paintColor);
                graphic.colorPos = colorPos;
                
                if (wbShape != null)
                {
                    graphic.mUniqueChannelID = pathShape.chID;
                    List<Point> list = BaseGraphic.pointsFromString(pathShape.pchPoint);
                    int size = list.size();
                    Point pBack = new Point(0, 0);
                    // For size of at least 2, the loop issues one moveTo, size minus 2 quadTo
                    // calls and one lineTo. For example, five points give one moveTo, three curves
                    // and one straight end segment.
                    for (int i = 0; i < size; i++)
                    {
                        Point point = list.get(i);
                        if (i == 0)
                        {
                            graphic.mPath.moveTo(point.x, point.y);
                            pBack.set(point.x, point.y);
                        }
                        else if (i == size - 1)
                        {
                            graphic.mPath.lineTo(point.x, point.y);
                        }
                        else
                        {
                            // smooth the stroke through the midpoint of consecutive points
                            graphic.mPath.quadTo(pBack.x,
                                    pBack.y,
                                    (point.x + pBack.x) / 2,
                                    (point.y + pBack.y) / 2);
                            pBack.set(point.x, point.y);
                        }
                    }
                }
                returnGraphic = graphic;
                break;
            }
            case GraphicView.DRAW_TYPE_LINE_BROKEN:
            {
                // This branch never reads wbShape or drawText. It always returns a new empty
                // graphic with only its id, type and paint set.
                BrokenLineGraphic brokenLineGraphic = new BrokenLineGraphic();
                brokenLineGraphic.mUniqueChannelID = "polyline:" + UniqueStringGenerator.getRandUniqueString();
                brokenLineGraphic.mGraphicType = drawType;
                brokenLineGraphic.mPaint.setStrokeWidth(paintSize);
                brokenLineGraphic.mPaint.setColor(paintColor);
                brokenLineGraphic.colorPos = colorPos;
                returnGraphic = brokenLineGraphic;
                break;
            }    
            case GraphicView.DRAW_TYPE_RECT:
            {
                // Rectangles read a RectShape; the cast follows the same null and type rule as the
                // other branches that cast before checking.
                RectShape rectShape = (RectShape) wbShape;
                RectangleGraphic rectGraphic = new RectangleGraphic();
                rectGraphic.mUniqueChannelID = "rectangle:" + UniqueStringGenerator.getRandUniqueString();
                rectGraphic.mGraphicType = drawType;
                // bRoundRect false selects square corners. The Paint style is not set here, so it
                // stays as RectangleGraphic left it, while the solid and rounded variants below
                // set FILL explicitly.
                rectGraphic.bRoundRect = false;
                rectGraphic.mPaint.setStrokeWidth(paintSize);
                rectGraphic.mPaint.setColor(paintColor);
                rectGraphic.colorPos = colorPos;
                if (wbShape != null)
                {
                    rectGraphic.mUniqueChannelID = rectShape.chID;
                    // Position and size each default to 0, so a record whose fields all fail to
                    // parse gives the empty rectangle (0,0,0,0).
                    int posX = 0;
                    int posY = 0;
                    int width = 0;
                    int height = 0;
                    try
                    {
                        posX = Integer.valueOf(rectShape.chX);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    try
                    {
                        posY = Integer.valueOf(rectShape.chY);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    try
                    {
                        width = Integer.valueOf(rectShape.chWidth);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    try
                    {
                        height = Integer.valueOf(rectShape.chHeight);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    // The four arguments are left, top, right and bottom, so width and height are
                    // added to the origin. For example x=10, y=20, width=100, height=50 gives
                    // (10,20,110,70). The sums are plain int additions and wrap silently on
                    // overflow.
                    rectGraphic.rect.set(posX, posY, posX + width, posY + height);
                }
                returnGraphic = rectGraphic;
                break;
            }
            case GraphicView.DRAW_TYPE_POLYGON:
            {
                // Like the broken line, a polygon is never filled from wbShape. It starts empty
                // with only its id, type and paint configured.
                PolygonGraphic polygonGraphic = new PolygonGraphic();
                polygonGraphic.mUniqueChannelID = "polygon:" + UniqueStringGenerator.getRandUniqueString();
                polygonGraphic.mGraphicType = drawType;
                polygonGraphic.mPaint.setStrokeWidth(paintSize);
                polygonGraphic.mPaint.setColor(paintColor);
                polygonGraphic.colorPos = colorPos;
                returnGraphic = polygonGraphic;
                break;
            }
            case GraphicView.DRAW_TYPE_TUYA:
            {
                // Unlike the two pen cases, this ScrawlGraphic is never filled from wbShape, so
                // its Path stays empty whatever record is passed.
                ScrawlGraphic graphic = new ScrawlGraphic();
                graphic.mUniqueChannelID = "tuya:" + UniqueStringGenerator.getRandUniqueString();
                graphic.mGraphicType = drawType;
                graphic.mPaint.setStrokeWidth(paintSize);
                graphic.mPaint.setColor(paintColor);
                graphic.colorPos = colorPos;
                returnGraphic = graphic;
                break;
            }
            case GraphicView.DRAW_TYPE_TEXT:
            {
                TextShape textShape = (TextShape) wbShape;
                // drawText and drawPoint go to the constructor for a newly typed text. When a
                // record is present, they are overwritten below by the record's text and position.
                TextGraphic textGraphic = new TextGraphic(drawText, drawPoint);
                textGraphic.mUniqueChannelID = "text:" + UniqueStringGenerator.getRandUniqueString();
                textGraphic.mGraphicType = drawType;
                Typeface typeface = Typeface.create(drawText, Typeface.NORMAL);
                textGraphic.mPaint.setTypeface(typeface);
                // Text size is fixed at 22 whatever paintSize is, and this branch sets no stroke
                // width.
                textGraphic.mPaint.setTextSize(22);
                textGraphic.mPaint.setColor(paintColor);
                textGraphic.colorPos = colorPos;
                
                if (wbShape != null)
                {
                    textGraphic.mUniqueChannelID = textShape.chID;
                    // The record's pchText replaces the text given to the constructor.
                    textGraphic.drawText = textShape.pchText;
                    int posX = 0;
                    int posY = 0;
                    try
                    {
                        posX = Integer.valueOf(textShape.chX);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    try
                    {
                        posY = Integer.valueOf(textShape.chY);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    // Each axis falls back to 0 on its own if its field fails to parse, so a bad
                    // chY with a good chX puts the text on the top edge at the parsed x.
                    textGraphic.drawPoint.set(posX, posY);
                }
                returnGraphic = textGraphic;
                break;
            }
            case GraphicView.DRAW_TYPE_CIRCLE:
            {
                CircleShape circleShape = (CircleShape) wbShape;
                CircleGraphic circleGraphic = new CircleGraphic();
                circleGraphic.mUniqueChannelID = "circle:" + UniqueStringGenerator.getRandUniqueString();
                circleGraphic.mGraphicType = drawType;
                // FILL paints the circle as a solid disc. The stroke width is still set, but it
                // only affects drawing if the style is later changed to include stroking.
                circleGraphic.mPaint.setStyle(Paint.Style.FILL);
                circleGraphic.mPaint.setStrokeWidth(paintSize);
                circleGraphic.mPaint.setColor(paintColor);
                circleGraphic.colorPos = colorPos;
                
                if (wbShape != null)
                {
                    circleGraphic.mUniqueChannelID = circleShape.chID;
                    int posX = 0;
                    int posY = 0;
                    // Centre and radius each default to 0. A radius of 0 gives a circle with no
                    // visible area.
                    int r = 0;
                    try
                    {
                        posX = Integer.valueOf(circleShape.chCx);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    try
                    {
                        posY = Integer.valueOf(circleShape.chCy);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    try
                    {
                        r = Integer.valueOf(circleShape.chR);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    // The centre parsed from chCx and chCy goes into rDotsPoint, and the radius
                    // from chR goes in unscaled.
                    circleGraphic.rDotsPoint.set(posX, posY);
                    circleGraphic.radius = r;
                }
                returnGraphic = circleGraphic;
                break;
            }
            case GraphicView.DRAW_TYPE_RECT_SOLID:
            {
                RectShape rectShape = (RectShape) wbShape;
                RectangleGraphic rectGraphic = new RectangleGraphic();
                rectGraphic.mUniqueChannelID = "solidrectangle:" + UniqueStringGenerator.getRandUniqueString();
                rectGraphic.mGraphicType = drawType;
                // FILL paints the interior. bRoundRect false keeps square corners, and the
                // RectShape fields are parsed exactly as in the outline rectangle case.
                rectGraphic.mPaint.setStyle(Paint.Style.FILL);
                rectGraphic.bRoundRect = false;
                rectGraphic.mPaint.setStrokeWidth(paintSize);
                rectGraphic.mPaint.setColor(paintColor);
                rectGraphic.colorPos = colorPos;
                if (wbShape != null)
                {
                    rectGraphic.mUniqueChannelID = rectShape.chID;
                    int posX = 0;
                    int posY = 0;
                    int width = 0;
                    int height = 0;
                    try
                    {
                        posX = Integer.valueOf(rectShape.chX);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    try
                    {
                        posY = Integer.valueOf(rectShape.chY);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    try
                    {
                        width = Integer.valueOf(rectShape.chWidth);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    try
                    {
                        height = Integer.valueOf(rectShape.chHeight);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    rectGraphic.rect.set(posX, posY, posX + width, posY + height);
                }
                returnGraphic = rectGraphic;
                break;
            }
            case GraphicView.DRAW_TYPE_ELLIPSE_SOLID:
            {
                // Solid ellipses read an EllipseShape that holds a centre and two radii rather
                // than a corner and a size.
                EllipseShape ellipseShape = (EllipseShape) wbShape;
                EllipseGraphic ellipseGraphic = new EllipseGraphic();
                ellipseGraphic.mUniqueChannelID = "solidellipse:" + UniqueStringGenerator.getRandUniqueString();
                ellipseGraphic.mGraphicType = drawType;
                ellipseGraphic.mPaint.setStyle(Paint.Style.FILL);
                ellipseGraphic.mPaint.setStrokeWidth(paintSize);
                ellipseGraphic.mPaint.setColor(paintColor);
                ellipseGraphic.colorPos = colorPos;
                
                if (wbShape != null)
                {
                    ellipseGraphic.mUniqueChannelID = ellipseShape.chID;
                    // bounding box from centre and radii: left, top, right, bottom
                    int posX = 0;
                    int posY = 0;
                    int width = 0;
                    int height = 0;
                    try
                    {
                        // Example: centre (100,60) with radii 30 and 20 gives left 70, top 40,
                        // right 130, bottom 80. Each edge needs both its centre field and its
                        // radius field to parse; if either fails, only that edge stays 0.
                        posX = Integer.valueOf(ellipseShape.chCx) - Integer.valueOf(ellipseShape.chRx);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    try
                    {
                        posY = Integer.valueOf(ellipseShape.chCy) - Integer.valueOf(ellipseShape.chRy);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    try
                    {
                        width = Integer.valueOf(ellipseShape.chCx) + Integer.valueOf(ellipseShape.chRx);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    try
                    {
                        height = Integer.valueOf(ellipseShape.chCy) + Integer.valueOf(ellipseShape.chRy);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    // The variables named width and height already hold the right and bottom
                    // edges, so they are passed as they are. The rectangle branches differ: there,
                    // size is added to the origin.
                    ellipseGraphic.rect.set(posX, posY, width, height);
                }
                returnGraphic = ellipseGraphic;
                break;
            }
            case GraphicView.DRAW_TYPE_ROUND_RECT:
            {
                RectShape rectShape = (RectShape) wbShape;
                RectangleGraphic rectGraphic = new RectangleGraphic();
                rectGraphic.mUniqueChannelID = "roundrect:" + UniqueStringGenerator.getRandUniqueString();
                rectGraphic.mGraphicType = drawType;
                rectGraphic.mPaint.setStyle(Paint.Style.FILL);
                // Round rectangles use the same RectShape fields and the same x, y, width, height
                // parsing as the plain rectangles. Only bRoundRect true and the FILL style set
                // above differ.
                rectGraphic.bRoundRect = true;
                rectGraphic.mPaint.setStrokeWidth(paintSize);
                rectGraphic.mPaint.setColor(paintColor);
                rectGraphic.colorPos = colorPos;
                if (wbShape != null)
                {
                    rectGraphic.mUniqueChannelID = rectShape.chID;
                    int posX = 0;
                    int posY = 0;
                    int width = 0;
                    int height = 0;
                    try
                    {
                        posX = Integer.valueOf(rectShape.chX);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    try
                    {
                        posY = Integer.valueOf(rectShape.chY);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    try
                    {
                        width = Integer.valueOf(rectShape.chWidth);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    try
                    {
                        height = Integer.valueOf(rectShape.chHeight);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    rectGraphic.rect.set(posX, posY, posX + width, posY + height);
                }
                returnGraphic = rectGraphic;
                break;
            }
            case GraphicView.DRAW_TYPE_TRIANGLE:
            {
                PathShape pathShape = (PathShape) wbShape;
                TriangleGraphic triangleGraphic = new TriangleGraphic();
                triangleGraphic.mUniqueChannelID = "triangle:" + UniqueStringGenerator.getRandUniqueString();
                triangleGraphic.mGraphicType = drawType;
                triangleGraphic.mPaint.setStyle(Paint.Style.FILL);
                triangleGraphic.mPaint.setStrokeWidth(paintSize);
                triangleGraphic.mPaint.setColor(paintColor);
                triangleGraphic.colorPos = colorPos;
                
                if (wbShape != null)
                {
                    // The channel id is taken from the record even when the point count is wrong
                    // and the geometry below is skipped.
                    triangleGraphic.mUniqueChannelID = pathShape.chID;
                    List<Point> list = BaseGraphic.pointsFromString(pathShape.pchPoint);
                    // The points are applied only when the record holds exactly three. Any other
                    // count leaves point1 to point3 and the path as the new TriangleGraphic
                    // created them.
                    if (list.size() == 3)
                    {
                        triangleGraphic.point1.set(list.get(0).x, list.get(0).y);
                        triangleGraphic.point2.set(list.get(1).x, list.get(1).y);
                        triangleGraphic.point3.set(list.get(2).x, list.get(2).y);
                        // reset clears the path before the outline is rebuilt. close then adds the
                        // edge from point3 back to point1, so the filled shape is a closed
                        // triangle.
                        triangleGraphic.path.reset();
                        triangleGraphic.path.moveTo(triangleGraphic.point1.x,
                                triangleGraphic.point1.y);
                        triangleGraphic.path.lineTo(triangleGraphic.point2.x,
                                triangleGraphic.point2.y);
                        triangleGraphic.path.lineTo(triangleGraphic.point3.x,
                                triangleGraphic.point3.y);
                        triangleGraphic.path.close();
                    }
                }
                returnGraphic = triangleGraphic;
                break;
            }
            case GraphicView.DRAW_TYPE_TRAPEZOID:
            {
                PathShape pathShape = (PathShape) wbShape;
                TrapezoidGraphic trapezoidGraphic = new TrapezoidGraphic();
                trapezoidGraphic.mUniqueChannelID = "trapezia:" + UniqueStringGenerator.getRandUniqueString();
                trapezoidGraphic.mGraphicType = drawType;
                trapezoidGraphic.mPaint.setStyle(Paint.Style.FILL);
                trapezoidGraphic.mPaint.setStrokeWidth(paintSize);
                trapezoidGraphic.mPaint.setColor(paintColor);
                trapezoidGraphic.colorPos = colorPos;
                
                if (wbShape != null)
                {
                    trapezoidGraphic.mUniqueChannelID = pathShape.chID;
                    List<Point> list = BaseGraphic.pointsFromString(pathShape.pchPoint);
                    // Exactly four points are required. Fewer or more leave the four corners and
                    // the path as the constructor set them, while the record's id is still
                    // adopted.
                    if (list.size() == 4)
                    {
                        trapezoidGraphic.point1.set(list.get(0).x, list.get(0).y);
                        trapezoidGraphic.point2.set(list.get(1).x, list.get(1).y);
                        trapezoidGraphic.point3.set(list.get(2).x, list.get(2).y);
                        trapezoidGraphic.point4.set(list.get(3).x, list.get(3).y);
                        trapezoidGraphic.path.reset();
                        trapezoidGraphic.path.moveTo(trapezoidGraphic.point1.x,
                                trapezoidGraphic.point1.y);
                        trapezoidGraphic.path.lineTo(trapezoidGraphic.point2.x,
                                trapezoidGraphic.point2.y);
                        trapezoidGraphic.path.lineTo(trapezoidGraphic.point3.x,
                                trapezoidGraphic.point3.y);
                        trapezoidGraphic.path.lineTo(trapezoidGraphic.point4.x,
                                trapezoidGraphic.point4.y);
                        // The corners are joined in list order and close links point4 back to
                        // point1. The record must therefore list the corners around the perimeter,
                        // or the outline crosses itself.
                        trapezoidGraphic.path.close();
                    }
                }
                returnGraphic = trapezoidGraphic;
                break;
            }
            case GraphicView.DRAW_TYPE_ELLIPSE:
            {
                EllipseShape ellipseShape = (EllipseShape) wbShape;
                EllipseGraphic ellipseGraphic = new EllipseGraphic();
                ellipseGraphic.mUniqueChannelID = "ellipse:" + UniqueStringGenerator.getRandUniqueString();
                ellipseGraphic.mGraphicType = drawType;
                // Outline ellipse: the same conversion from centre and radii to a bounding box as
                // the solid case below, but the Paint style is not set to FILL here.
                ellipseGraphic.mPaint.setStrokeWidth(paintSize);
                ellipseGraphic.mPaint.setColor(paintColor);
                ellipseGraphic.colorPos = colorPos;
                
                if (wbShape != null)
                {
                    ellipseGraphic.mUniqueChannelID = ellipseShape.chID;
                    // bounding box from centre and radii: left, top, right, bottom
                    int posX = 0;
                    int posY = 0;
                    int width = 0;
                    int height = 0;
                    try
                    {
                        posX = Integer.valueOf(ellipseShape.chCx) - Integer.valueOf(ellipseShape.chRx);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    try
                    {
                        posY = Integer.valueOf(ellipseShape.chCy) - Integer.valueOf(ellipseShape.chRy);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    try
                    {
                        width = Integer.valueOf(ellipseShape.chCx) + Integer.valueOf(ellipseShape.chRx);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    try
                    {
                        height = Integer.valueOf(ellipseShape.chCy) + Integer.valueOf(ellipseShape.chRy);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    // The arguments are left, top, right and bottom, computed from centre and
                    // radii as in the solid ellipse example.
                    ellipseGraphic.rect.set(posX, posY, width, height);
                }
                returnGraphic = ellipseGraphic;
                break;
            }
            case GraphicView.DRAW_TYPE_INDICATE_HAND: {
				// Inside this block, the local variable named ImageShape hides the class of the
				// same name, so ImageShape.chID and similar read fields of this instance. Unlike
				// the laser pen, the cast happens before the null check, which is fine because
				// null casts without error.
				ImageShape ImageShape = (ImageShape) wbShape;
				// Like the laser pen, the hand indicator takes the Context and receives no stroke
				// width, colour or colour index from this method.
				IndicatorGraphic indicatorGraphic = new IndicatorGraphic(context);
				indicatorGraphic.mUniqueChannelID = "hand:" + UniqueStringGenerator.getRandUniqueString();
				indicatorGraphic.mGraphicType = drawType;
				if (wbShape != null) {
					indicatorGraphic.mUniqueChannelID = ImageShape.chID;
					int posX = 0;
					int posY = 0;
					try {
						posX = Integer.valueOf(ImageShape.chX);
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						posY = Integer.valueOf(ImageShape.chY);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Each axis that fails to parse stays 0 before the position is stored in
					// mPoint.
					indicatorGraphic.mPoint.set(posX, posY);
				}

				returnGraphic = indicatorGraphic;
				break;
			}     
        }
        // Each matched call creates a new graphic with a new random id. Two graphics share an id
        // only when both were rebuilt from records carrying the same chID.
        return returnGraphic;
    }
}
