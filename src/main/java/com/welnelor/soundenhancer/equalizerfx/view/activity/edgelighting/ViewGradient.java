/*
 * Draws an animated gradient border around the view's edges, with the frame shape and notch shape
 * taken from stored settings. init loads a MyItem (stroke, speed, corner and notch sizes), the
 * colour list and the style-3 offsets from SharepreUtil, then starts a repeating ValueAnimator.
 * The first onDraw, once the view has a size, builds the two Path objects and a diagonal
 * LinearGradient. After that, each onDraw re-reads the shape type and rebuilds path (the frame)
 * and path2 (an extra rounded box) before stroking both. Each animator tick rotates the gradient's
 * matrix around the view centre and redraws, so the colours appear to spin along the border.
 */
package com.welnelor.soundenhancer.equalizerfx.view.activity.edgelighting;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.Log;
import android.view.View;

import com.welnelor.equalizer.util.Util;
import com.welnelor.soundenhancer.equalizerfx.data.SharepreUtil;
import com.welnelor.soundenhancer.equalizerfx.model.DTO.MyItem;

import java.util.ArrayList;

public class ViewGradient extends View {
    private int[] colorList;
    /**
     * Backs getInstance, so every caller of getInstance shares one view and its animator, along
     * with the first Context passed in.
     */
    public static ViewGradient viewGradienr=null;
    public ValueAnimator animator;
    private SharepreUtil sharepre_ulti;
    public int strokesize=24;
    /**
     * Inset of the frame from the view edges; init replaces it with a quarter of the stored
     * stroke, so a stroke of 24 gives an inset of 6 on each side.
     */
    float s=strokesize;
    public int speed=1;
    public int type=0;
    /**
     * Shape of the notch drawn by style2: with_waterdrop is the height of the notch ovals, and
     * height_waterdrop widens or narrows them sideways.
     */
    public float with_waterdrop=0,height_waterdrop=0;
    private int w,h;
    private static final String TAG = "MainService";
    private ArrayList<String> stringsColor;
    Path path,path2;
    Matrix matrix;
    private float st2_height,st2_left,st2_radius;
    public boolean isCheckInSide;
    MyItem mT;
    Shader shader;
    Paint paint,pain2;
    public float st3_left,st3_down;
    /**
     * Grow the style-3 box on each side, horizontally and vertically.
     */
    float st3_sizew=0,st3_sizeh=0;
    float y;

    /**
     * Stores the offset under the same "st3_dow" key that parameter_declaration reads back, so the
     * value survives updateAll.
     */
    public void setSt3_down(int st3_up) {
        this.st3_down = st3_up;
        sharepre_ulti.writeSharedPrefs("st3_dow",st3_up);
        style3();
        invalidate();
    }
    public void setSt3_left(int st3_left) {
        this.st3_left = st3_left;
        sharepre_ulti.writeSharedPrefs("st3_left",st3_left);
        style3();
        invalidate();
    }
    public int st3_right,st3_up;

    public static ViewGradient getInstance(Context context){
        if(viewGradienr==null){
            viewGradienr = new ViewGradient(context);
        }
        return viewGradienr;
    }
    public ViewGradient(Context context) {
        super(context);
        init();
    }

    float x=0;
    int alpha=0;

    /**
     * Order matters here: parameter_declaration and the paints must exist before setListColor
     * assigns the shader to both paints. The animator starts last, and its listener does nothing
     * while shader is null.
     */
    void init() {
        stringsColor = new ArrayList<>();
        sharepre_ulti = Util.INSTANCE.getSharepreUti();
        mT=sharepre_ulti.getMyItems();
        s = mT.getStroke()/4.0F;
        speed=mT.getSpeed();

        parameter_declaration();
        paint = new Paint();
        paint.setColor(Color.RED);
        paint.setStyle(Paint.Style.STROKE);
        // Full stroke width; style3 later halves it on this same paint, which affects both paths.
        paint.setStrokeWidth(mT.getStroke());
        paint.setStrokeJoin(Paint.Join.MITER);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        pain2 = new Paint();
        pain2.setColor(Color.RED);
        pain2.setStyle(Paint.Style.FILL);
        pain2.setStrokeWidth(strokesize/2);
        pain2.setStrokeJoin(Paint.Join.MITER);
        pain2.setFlags(Paint.ANTI_ALIAS_FLAG);
        matrix = new Matrix();

        stringsColor=sharepre_ulti.getListColor();
        // Falls back to three default colours, which is exactly the minimum that setListColor
        // accepts before it substitutes its own defaults.
        if (stringsColor.isEmpty()) {
            stringsColor.add("#04FB49");
            stringsColor.add("#FFC700");
            stringsColor.add("#FF493E");
        }
        setListColor(stringsColor);
        updateValuesAnimate();
    }

    private void parameter_declaration() {
        st3_left = sharepre_ulti.readSharedPrefsInt("st3_left", 1);
        st3_down = sharepre_ulti.readSharedPrefsInt("st3_dow", 1);
        st3_sizew = sharepre_ulti.readSharedPrefsInt("st3_sizew", 1);
        st3_sizeh = sharepre_ulti.readSharedPrefsInt("st3_sizeh", 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.TRANSPARENT);
        // Width and height are only known once layout has run, so the paths and the sized shader
        // are created here on the first draw rather than in the constructor.
        if(path==null){
            setPath();
        }

        drawView();

        // The box is drawn first so the frame strokes over it. Both paths use the same paint and
        // therefore the same rotating shader.
        canvas.drawPath(path2,paint);
        canvas.drawPath(path, paint);

    }

    public void drawView(){
        // The type is read from preferences on every frame, so a change saved elsewhere shows on
        // the next redraw without any call into this view.
        type = sharepre_ulti.readSharedPrefsInt(SharepreUtil.Companion.getPOSITON_VIEWSCREN_BORDER(), 0);
        switch (type){
            case 0:
                path2.reset();
                style1();
                break;
            case 1:
            // Types 1 and 4 share infif, which reads the type again to choose between its two
            // notch shapes.
            case 4:
                path2.reset();
                infif();
                break;
            // Only type 2 keeps path2, adding the rounded box from style3 on top of the plain
            // rounded frame.
            case 2:
                style1();
                style3();
                break;
            case 3:
                path2.reset();
                style4();
                break;
        }
    }

    private void updateValuesAnimate() {
        x=0;
        animator = ValueAnimator.ofFloat(0f, 1.0f);
        // The animation value is never read. The 100 ms infinite repeat only serves as a steady
        // tick source for the listener.
        animator.setDuration(100);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if(shader==null) return;
                // Adds speed degrees per tick and wraps once past 359. For example, with speed 5
                // the angle goes 355 then 360, which resets to 0.
                x+= speed;
                if (x > 359) x = 0;
                ViewGradient.this.matrix.setRotate(x, w / 2f, h / 2f);
                shader.setLocalMatrix(ViewGradient.this.matrix);
                ViewGradient.this.invalidate();
            }
        });
        animator.start();
    }

    // The endless animator runs only while the view is in a window.
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!animator.isStarted()) animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        animator.cancel();
        super.onDetachedFromWindow();
    }

    /**
     * The listener reads the field on every tick, so the new speed takes effect from the next
     * update without restarting the animator.
     */
    public void setSpeedGradienr(int speed) {
        this.speed = speed;
    }

    private void setPath() {
        w=getWidth();
        h=getHeight();
        // Default notch height for style2 is a fifth of the width; a 1080-wide view gives 216.
        with_waterdrop=w/5.0F;
        path = new Path();
        path2 = new Path();
        alpha = 50;
        if (colorList == null || colorList.length == 0) {
            colorList = new int[]{Color.BLACK, Color.YELLOW,Color.RED};
        }

        // The gradient runs diagonally from the top-left to the bottom-right corner and repeats
        // beyond it. The animator later rotates it about the centre.
        shader = new LinearGradient(0, 0, w, h,
                colorList, null, Shader.TileMode.REPEAT);
        paint.setShader(shader);
        pain2.setShader(shader);
    }
    public void setListColor(ArrayList<String> strings) {
        // Any list with fewer than three entries is replaced by red, yellow and green.
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        if (strings == null ||strings.size()<3|| strings.isEmpty()) {
            colorList = new int[]{Color.RED, Color.YELLOW, Color.GREEN};
        } else {
            colorList = new int[strings.size()];
            for (int i = 0; i < strings.size(); i++) {
                colorList[i] = Color.parseColor(strings.get(i));
            }
        }
        shader = new LinearGradient(0, 0, w, h,
                colorList, null, Shader.TileMode.REPEAT);
        paint.setShader(shader);
        pain2.setShader(shader);
        invalidate();
    }
    public void style1() {
        if(mT==null) mT=new MyItem();
        if (path != null) {
            path.reset();
        }

        // The radii array is ordered top-left, top-right, bottom-right, bottom-left as x/y pairs,
        // so rTop rounds both top corners and rBot both bottom corners.
        path.addRoundRect(new RectF(s, s, w - s, h - s),
                new float[]{ mT.getrTop(), mT.getrTop(), mT.getrTop(), mT.getrTop(),
                        mT.getrBot(), mT.getrBot(), mT.getrBot(), mT.getrBot()}
                , Path.Direction.CW);
    }



    public void fullScreen(int margin, int posDraw) {
        if(path==null)  setPath();
        path.reset();

        // Each arcTo with forceMoveTo true starts a separate contour. Each corner is a quarter
        // oval w/5 minus margin across, and the four straight edges start posDraw in from each
        // end.
        path.arcTo(new RectF(0, 0, w / 5f - margin, w / 5f - margin), 180, 90, true); //top left

        path.arcTo(new RectF(w - w / 5f + margin, 0, w, w / 5f - margin), 270, 90, true);

        path.arcTo(new RectF(0, h - w / 5f + margin, w / 5f - margin, h), 90, 90, true);

        path.arcTo(new RectF(w - w / 5f + margin, h - w / 5f + margin,w , h), 0, 90, true);

        path.moveTo( 0, posDraw);
        path.lineTo( 0, h - posDraw);

        path.moveTo(posDraw, h);
        path.lineTo(w - posDraw, h);

        path.moveTo( w, posDraw);
        path.lineTo( w, h - posDraw);

        path.moveTo( posDraw, 0);
        path.lineTo( w - posDraw, 0);

        invalidate();
    }

    public void setWith_waterdrop(float with_waterdrop) {
        this.with_waterdrop = with_waterdrop;
        style2();
        invalidate();
    }
    public void style2() {
        path.reset();

        path.arcTo(new RectF(0, 0, w / 5f, w / 5f), 180, 90, true); //top left

        path.arcTo(new RectF(w - w / 5f, 0, w,w / 5f ), 270, 90, true);

        path.arcTo(new RectF(0, h - w / 5f, w / 5f ,h), 90, 90, true);

        path.arcTo(new RectF(w - w / 5f,h - w / 5f , w, h), 0, 90, true);

        path.moveTo(0,0);
        path.lineTo(0,h);
        path.lineTo(w,h);
        path.moveTo(w,0);
        path.lineTo(w,h);

        // The top edge is left open between w/2 - w/5 and w/2 + w/5, and the three arcs below
        // bridge that gap with the notch.
        path.moveTo(0,0);
        path.lineTo(w/2f - w/5f ,0);
        path.moveTo(w/2f + w/5f,0);
        path.lineTo(w,0);

        // water drop notch in the middle of the top edge
        path.arcTo(new RectF(w / 2f - w/5f-w/10f - height_waterdrop, 0, w / 2f-w/10f + height_waterdrop, with_waterdrop), 270, 90, true);
        path.arcTo(new RectF(w / 2f-w/10f + height_waterdrop, 0, w / 2+w/10f - height_waterdrop, with_waterdrop), 0, 180, true);
        path.arcTo(new RectF(w / 2f+w/10f - height_waterdrop, 0, w / 2f+w/5f + w/10f + height_waterdrop, with_waterdrop), 180, 90, true);
    }
    /**
     * Unlike the offsets, the size is not written to preferences here, so updateAll reloads
     * whatever is already stored under "st3_sizew".
     */
    public void setSt3_sizew(float st3_sizew) {
        this.st3_sizew = st3_sizew;
        style3();
        invalidate();
    }

    public void setSt3_sizeh(float st3_sizeh) {
        this.st3_sizeh = st3_sizeh;
        style3();
        invalidate();
    }

    public void style3(){
        if(path2==null){
            setPath();
        }
        path2.reset();
        // Halving the shared paint's stroke width changes the frame too, until setmT restores the
        // full width.
        paint.setStrokeWidth(mT.getStroke()/2.0F);

        // The box is w/5 square, placed at the stored offsets plus 10, and grown by sizew and
        // sizeh on each side. For example, w=1000, left=100, down=50, sizew=20 and sizeh=0 give
        // the rect 90,60 to 320,250. Radii of w/5 make it a pill or circle.
        path2.addRoundRect(new RectF(st3_left+10 - st3_sizew, st3_down+10 - st3_sizeh, w/5f + st3_left + st3_sizew, w/5f + st3_down + st3_sizeh),
                new float[]{w/5f, w/5f, w/5f, w/5f,w/5f, w/5f, w/5f, w/5f}, Path.Direction.CW);
    }
    public void style4() {
        path.reset();

        if (mT == null) mT = new MyItem();
        final float width = w;
        final float height = h;
        float rightX = width - s;
        float bottonY = height - s;
        float leftX = s;
        float topY = s;
        final float wRight = mT.getrTop() * 2;
        final float hRight = mT.getrTop() * 2;
        final float wLeft = mT.getrBot() * 2;
        final float hLeft = mT.getrBot() * 2;


        // The frame is traced clockwise from the top-right corner as one connected contour,
        // because arcTo here draws a line to each arc's start. Top corners use rTop and bottom
        // corners use rBot.
        path.moveTo(rightX - wRight, s);  //top right point
        //inside corner rounded
        path.arcTo(new RectF(rightX - wRight, topY, rightX, topY + hRight), -90, 90); //top right
        // outside corner rounded
        path.arcTo(new RectF(rightX - wLeft, bottonY - hLeft, rightX, bottonY), 0, 90); //botonn right

        path.arcTo(new RectF(leftX, bottonY - hLeft, leftX + wLeft, height - s), 90, 90); // botton left

        path.arcTo(new RectF(leftX, topY, leftX + wRight, hRight + topY), 180, 90); //top left

        float width_tren=mT.getxTop();
        float heigh_tren=mT.getRaTop();

        float width_duoi=mT.getxBot();
        float heighduoi=mT.getRaBot();

        float h_root=mT.getHeight();
        // These clamps keep the trapezoid notch drawable: the depth must fit both fillet radii,
        // the bottom must fit two bottom fillets, and the top can be no narrower than the bottom.
        if(h_root<heigh_tren+heighduoi) h_root=heigh_tren+heighduoi;
        if(width_duoi<heighduoi*2) width_duoi=heighduoi*2;
        if (width_tren < width_duoi) width_tren = width_duoi;

        // slope angle of the notch sides
        float angle_line=(float)Math.toDegrees(Math.atan(2*h_root/(width_tren-width_duoi)));
        double gg =angle_line/2;

        // Half the slope angle gives the tangent offset that shifts each fillet so it meets the
        // slanted side smoothly. At 45° the offset is about 0.414 times the fillet radius.
        float x=(float) (heigh_tren*Math.tan(Math.toRadians(gg)));
        float x_duoi=(float) (heighduoi*Math.tan(Math.toRadians(gg)));

        // The four fillets run left to right along the top edge: top-left, bottom-left,
        // bottom-right, top-right. Their sweeps of plus or minus angle_line turn between
        // horizontal and the slanted sides.
        path.arcTo(new RectF((rightX -width_tren)/2-x-heigh_tren+s, topY, (rightX -width_tren)/2 +heigh_tren-x+s, heigh_tren*2+ topY), -90, angle_line);
        path.arcTo(new RectF((rightX -width_duoi)/2+x_duoi-heighduoi+s, h_root+ topY -heighduoi*2, (rightX -width_duoi)/2+x_duoi+heighduoi+s, h_root+ topY), 90+angle_line, -angle_line);
        path.arcTo(new RectF(((width_duoi+rightX)/2-x_duoi-heighduoi), h_root+ topY -heighduoi*2, (width_duoi+rightX)/2-x_duoi+heighduoi, h_root+ topY), 90, -angle_line);
        path.arcTo(new RectF((width_tren+rightX)/2+x-heigh_tren, topY, (width_tren+rightX)/2+x+heigh_tren, heigh_tren*2+ topY), -90-angle_line, angle_line);

        // Closes the top edge from the notch back to the starting point, ending the contour.
        path.lineTo(rightX - wRight, s);  //top right point

    }

    public void setSt2_left(float st2_left) {
        this.st2_left = st2_left;
        styletest();
        invalidate();
    }

    public void setSt2_radius(float st2_radius) {
        this.st2_radius = st2_radius;
        styletest();
        invalidate();
    }

    public void setSt2_height(float st2_height) {
        this.st2_height = st2_height;
        styletest();
        invalidate();
    }

    /**
     * The st2 setters only store their value and call this, which builds the paths and shader when
     * they do not exist yet.
     */
    public void styletest() {
        if(path==null){
            setPath();
        }
    }


    public MyItem getmT() {
        // Returns a fresh default MyItem without storing it, so repeated calls while mT is null
        // give different objects.
        if(mT==null) return new MyItem();
        else
        return mT;
    }

    public void setmT(MyItem mT) {
        this.mT = mT;
        // Recomputes the inset and restores the full stroke width, undoing the halving done by
        // style3.
        s = mT.getStroke()/4.0F;
        if(paint!=null)
        paint.setStrokeWidth(mT.getStroke());
        invalidate();
    }

    public void infif() {
        path.reset();
        if(mT==null) mT=new MyItem();
        final float width = w;
        final float height = h;
        float rightX = width - s;
        float bottonY = height - s;
        float leftX = s;
        float topY = s;
        final float wRight = mT.getrTop() * 2;
        final float hRight = mT.getrTop() * 2;
        final float wLeft = mT.getrBot() * 2;
        final float hLeft = mT.getrBot() * 2;
        // The stored sizes are reduced by 100 before use, so a stored 160 gives 60.
        float hInfi = mT.gethInf() - 100;
        final float wInfi = mT.getwInf() - 100;

        float r = mT.getrTopInf();
        path.moveTo(rightX - wRight, s);  //top right point

        path.arcTo(new RectF(rightX - wRight, topY, rightX, topY + hRight), -90, 90); //top right

        path.arcTo(new RectF(rightX - wLeft, bottonY - hLeft, rightX, bottonY), 0, 90); //botonn right

        path.arcTo(new RectF(leftX, bottonY - hLeft, leftX + wLeft, height - s), 90, 90); // botton left

        path.arcTo(new RectF(leftX, topY, leftX + wRight, hRight + topY), 180, 90); //top left

        int type=sharepre_ulti.readSharedPrefsInt(SharepreUtil.Companion.getPOSITON_VIEWSCREN_BORDER(),0);
        if (type == 4) {
            // For type 4 the bowl is never shallower than the fillet size r. Two fillet ovals r
            // across flank a gap wInfi wide, and the -180 sweep traces the lower half of an oval
            // wInfi across hanging hInfi below the edge.
            if (hInfi < r) hInfi = r;

            path.arcTo(new RectF(((rightX - wInfi) / 2) - r, s, ((rightX - wInfi) / 2), s + r), -90, 90);
            path.arcTo(new RectF(((rightX - wInfi) / 2), hInfi + s, ((rightX + wInfi) / 2), hInfi + s + wInfi), -180, -180);
            path.arcTo(new RectF(((rightX + wInfi) / 2), s, ((rightX + wInfi) / 2) + r, s + r), -180, 90);

        } else {
            float r_inf=mT.getwInf();
            // For the other type, two 45° arcs from ovals r_inf across meet a small arc centred on
            // (w/2, s). Its size r_inf times (√2 - 1), about 41.4 for r_inf of 100, forms a short
            // rounded dip at the centre of the top edge.
            float heigh_tamgiac=(float) (r_inf*(Math.sqrt(2)-1));

            path.arcTo(new RectF(w / 2 - r_inf, s, (w / 2), s + r_inf), -90, 45);
            path.arcTo(new RectF((w - heigh_tamgiac) / 2, s-heigh_tamgiac/2, (w +heigh_tamgiac) / 2, s+heigh_tamgiac/2), 180-45, -90);
            path.arcTo(new RectF(w / 2, s, (w / 2) + r_inf, s + r_inf), -180+45, 45);

        }


        path.lineTo(rightX - wRight, s);  //top right point
    }

    class Pt {
        float x, y;

        Pt(float x, float y) {
            this.x = x;
            this.y = y;
        }
    }
    /**
     * Reloads every stored setting in order: offsets, colours, then the MyItem that sets inset and
     * stroke. It clears path so the next draw rebuilds the paths and shader at the current size,
     * and replaces the animator so the new speed applies from angle 0.
     */
    public void updateAll() {
        try {
            parameter_declaration();
            setListColor(sharepre_ulti.getListColor());
            setmT(sharepre_ulti.getMyItems());
            path = null;
            animator.cancel();
            speed = mT.getSpeed();
            updateValuesAnimate();
        }catch (Exception e){
            Log.d(TAG, "UpdateAll: "+e.getMessage());
        }
    }

}
