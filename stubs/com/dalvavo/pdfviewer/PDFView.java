// Stand-in for com.dalvavo.pdfviewer.PDFView, the maker's own PDF view library (a renderer, not rebuilt):
// a plain view that opens the given file, reads its page count from the file's page tree, keeps the page
// shown, jumps to a page and draws a plain page area with "page n / N". Only the members the app calls.
package com.dalvavo.pdfviewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.dalvavo.pdfviewer.listener.OnLongPressListener;
import com.dalvavo.pdfviewer.listener.OnTapListener;
import com.dalvavo.pdfviewer.scroll.DefaultScrollHandle;
import com.dalvavo.pdfviewer.util.FitPolicy;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.Inflater;

public class PDFView extends View {
    // A page tree node: /Type /Pages and /Count n in one dictionary, in either order.
    private static final Pattern PAGES_COUNT = Pattern.compile(
            "/Type\\s*/Pages\\b[^>]*?/Count\\s+(\\d+)|/Count\\s+(\\d+)[^>]*?/Type\\s*/Pages\\b");
    // One page object: /Type /Page not followed by a name character (so not /Pages).
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z0-9_])");
    private static final Pattern STREAM = Pattern.compile("(?<!end)stream\\r?\\n");

    private final GestureDetector gestureDetector;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF pageRect = new RectF();

    private File file;
    private int pageCount;
    private int currentPage;
    private boolean swipeHorizontal;
    private boolean nightMode;
    private FitPolicy pageFitPolicy = FitPolicy.WIDTH;
    /**
     * The handle object carries no behaviour in this stub; onDraw only checks it for null and then
     * draws a grey bar on the edge.
     */
    private DefaultScrollHandle scrollHandle;
    private OnTapListener onTapListener;
    private OnLongPressListener onLongPressListener;

    public PDFView(Context context, AttributeSet set) {
        super(context, set);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (onTapListener != null) {
                    onTapListener.onTap(e);
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (onLongPressListener != null) {
                    onLongPressListener.onLongPress(e);
                }
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // A fling along the swipe axis moves one page: towards the end when it goes left/up.
                float along = swipeHorizontal ? velocityX : velocityY;
                float across = swipeHorizontal ? velocityY : velocityX;
                // Any fling that runs mostly along the swipe axis turns one page, whether or not
                // the configurator's pageFling was set, since that flag is never read in this
                // stub.
                if (pageCount == 0 || Math.abs(along) <= Math.abs(across)) {
                    return false;
                }
                jumpTo(currentPage + (along < 0 ? 1 : -1), true);
                return true;
            }
        });
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getPageCount() {
        return pageCount;
    }

    /**
     * In this stub withAnimation is ignored and the page changes at once. The page is clamped to
     * 0..pageCount-1, so with no pages min(page, -1) then max(0, …) leaves it at 0.
     */
    public void jumpTo(int page, boolean withAnimation) {
        currentPage = Math.max(0, Math.min(page, pageCount - 1));
        invalidate();
    }

    /**
     * Only some settings are copied here. annotationRendering, pageSnap, autoSpacing and pageFling
     * stay in the configurator and change nothing in this stub.
     */
    private void load(Configurator configurator) {
        file = configurator.file;
        swipeHorizontal = configurator.swipeHorizontal;
        nightMode = configurator.nightMode;
        pageFitPolicy = configurator.pageFitPolicy;
        scrollHandle = configurator.scrollHandle;
        onTapListener = configurator.onTapListener;
        onLongPressListener = configurator.onLongPressListener;
        // Here the page count comes from a text scan of the file, not from a PDF engine. A file
        // that cannot be read, or whose page tree is not recognised, loads with 0 pages and raises
        // no error.
        pageCount = countPages(file);
        currentPage = 0;
        invalidate();
    }

    /** The page count of a PDF file, or 0 when it cannot be read. */
    static int countPages(File file) {
        try {
            byte[] data = Files.readAllBytes(file.toPath());
            String text = new String(data, StandardCharsets.ISO_8859_1);
            int count = countPages(text);
            if (count == 0) {
                // The page tree may sit in compressed object streams: search the inflated streams.
                count = countPages(inflateStreams(data, text));
            }
            return count;
        } catch (Exception e) {
            return 0;
        }
    }

    private static int countPages(String text) {
        // The root of the page tree has the largest /Count; without one, count the page objects.
        int count = 0;
        Matcher matcher = PAGES_COUNT.matcher(text);
        while (matcher.find()) {
            String number = matcher.group(1) != null ? matcher.group(1) : matcher.group(2);
            count = Math.max(count, Integer.parseInt(number));
        }
        if (count == 0) {
            matcher = PAGE.matcher(text);
            while (matcher.find()) {
                count++;
            }
        }
        return count;
    }

    private static String inflateStreams(byte[] data, String text) {
        StringBuilder inflated = new StringBuilder();
        Matcher matcher = STREAM.matcher(text);
        while (matcher.find()) {
            int start = matcher.end();
            int end = text.indexOf("endstream", start);
            if (end < 0) {
                break;
            }
            Inflater inflater = new Inflater();
            try {
                inflater.setInput(data, start, end - start);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                while (!inflater.finished()) {
                    int n = inflater.inflate(buffer);
                    if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                        break;
                    }
                    out.write(buffer, 0, n);
                }
                inflated.append(new String(out.toByteArray(), StandardCharsets.ISO_8859_1)).append('\n');
            } catch (Exception e) {
                // Not a Flate stream (an image, for one): skip it.
            } finally {
                inflater.end();
            }
        }
        return inflated.toString();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        float density = getResources().getDisplayMetrics().density;
        canvas.drawColor(nightMode ? 0xFF202020 : 0xFFDDDDDD);
        // A portrait page (1 : 1.414) fitted to the width, the height or both.
        float margin = 8 * density;
        float pageWidth = width - 2 * margin;
        float pageHeight = pageWidth * 1.414f;
        if (pageFitPolicy == FitPolicy.HEIGHT || (pageFitPolicy == FitPolicy.BOTH && pageHeight > height - 2 * margin)) {
            pageHeight = height - 2 * margin;
            pageWidth = pageHeight / 1.414f;
        }
        pageRect.set((width - pageWidth) / 2, (height - pageHeight) / 2, (width + pageWidth) / 2, (height + pageHeight) / 2);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(nightMode ? 0xFF000000 : 0xFFFFFFFF);
        canvas.drawRect(pageRect, paint);
        paint.setColor(nightMode ? 0xFFEEEEEE : 0xFF222222);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(20 * density);
        String label = pageCount > 0 ? "page " + (currentPage + 1) + " / " + pageCount : "no pages";
        canvas.drawText(label, pageRect.centerX(), pageRect.centerY(), paint);
        if (file != null) {
            paint.setTextSize(12 * density);
            canvas.drawText(file.getName(), pageRect.centerX(), pageRect.centerY() + 24 * density, paint);
        }
        if (scrollHandle != null && pageCount > 1) {
            // The handle sits on the edge across the swipe axis, placed by the page shown.
            float size = 40 * density;
            float thickness = 12 * density;
            float fraction = currentPage / (float) (pageCount - 1);
            paint.setColor(0xFF888888);
            if (swipeHorizontal) {
                float left = fraction * (width - size);
                canvas.drawRect(left, height - thickness, left + size, height, paint);
            } else {
                float top = fraction * (height - size);
                canvas.drawRect(width - thickness, top, width, top + size, paint);
            }
        }
    }

    /** The settings of one load, given through the builder calls and applied by load(). */
    public final class Configurator {
        private final File file;
        private boolean annotationRendering;
        private boolean swipeHorizontal;
        private boolean pageSnap;
        private boolean autoSpacing;
        private boolean pageFling;
        private FitPolicy pageFitPolicy = FitPolicy.WIDTH;
        private boolean nightMode;
        private DefaultScrollHandle scrollHandle;
        private OnTapListener onTapListener;
        private OnLongPressListener onLongPressListener;

        private Configurator(File file) {
            this.file = file;
        }

        public Configurator enableAnnotationRendering(boolean annotationRendering) {
            this.annotationRendering = annotationRendering;
            return this;
        }

        public Configurator swipeHorizontal(boolean swipeHorizontal) {
            this.swipeHorizontal = swipeHorizontal;
            return this;
        }

        public Configurator pageSnap(boolean pageSnap) {
            this.pageSnap = pageSnap;
            return this;
        }

        public Configurator autoSpacing(boolean autoSpacing) {
            this.autoSpacing = autoSpacing;
            return this;
        }

        public Configurator pageFling(boolean pageFling) {
            this.pageFling = pageFling;
            return this;
        }

        public Configurator pageFitPolicy(FitPolicy pageFitPolicy) {
            this.pageFitPolicy = pageFitPolicy;
            return this;
        }

        public Configurator nightMode(boolean nightMode) {
            this.nightMode = nightMode;
            return this;
        }

        public Configurator scrollHandle(DefaultScrollHandle scrollHandle) {
            this.scrollHandle = scrollHandle;
            return this;
        }

        public Configurator onTap(OnTapListener onTapListener) {
            this.onTapListener = onTapListener;
            return this;
        }

        public Configurator onLongPress(OnLongPressListener onLongPressListener) {
            this.onLongPressListener = onLongPressListener;
            return this;
        }

        public void load() {
            PDFView.this.load(this);
        }
    }
}
