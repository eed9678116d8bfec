/*
 * Works out pixel sizes for section cards from the screen width, and picks the view holder for a
 * section type. computeItemSizes reads the screen size and display metrics from the app context.
 * It subtracts a 24dp padding plus twice a per-type block padding, then divides what remains by a
 * per-type factor. Sizing and holder choice both branch on the enum ordinal, so reordering
 * SectionType constants changes their results, while isSquareLayout matches constants by name.
 */
package obmevel;

import android.content.res.Resources;
import android.graphics.Point;
import android.util.TypedValue;
import android.view.ViewGroup;

import com.galsavik.media.androidsdk.JioSaavn;

import java.util.ArrayList;

public class CardSizeCalculator {

    /**
     * Filled by the first getInstance call and null until then.
     */
    public static CardSizeCalculator instance;

    // Returns the item width followed by the item height, both in pixels
    public ArrayList<Integer> computeItemSizes(SectionModel.SectionType sectionType) {
        int itemHeight = 0;
        ArrayList<Integer> sizes = new ArrayList<>();

        Point point = DisplayUtils.getScreenSize(JioSaavn.getNonUIAppContext());
        Resources resources = JioSaavn.getNonUIAppContext().getResources();
        int ordinal = sectionType.ordinal();

        float padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, resources.getDisplayMetrics());

        // Ordinals 1 and 4 use 3dp of block padding and every other ordinal uses 20dp; it is
        // subtracted twice below.
        float blocksPadding =TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ordinal != 1 && ordinal != 4 ? 20 : 3, resources.getDisplayMetrics());


        // Example at 1080px wide and density 3, ordinal 0: usable width is 1080 - (2*60 + 72) =
        // 888, width is 888 / 2.05 = 433, and height is 150 (50dp) + 433 = 583. For ordinal 1 the
        // 9px padding leaves 990, giving width 300 and height 450.
        switch (ordinal) {
            case 0:
            case 3: {
                int temp = (int) ((point.x - (2 * blocksPadding + padding)) / 2.05);
                sizes.add(temp);
                itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, resources.getDisplayMetrics()) + (int) ((point.x - (blocksPadding * 2 + padding)) / 2.05);
                break;
            }
            case 1:
            case 4: {
                int temp = (int) ((point.x - (2 * blocksPadding + padding)) / 3.3);
                sizes.add(temp);
                itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, resources.getDisplayMetrics()) + (int) ((point.x - (blocksPadding * 2 + padding)) / 3.3);
                break;
            }
            case 2:
            case 5: {
                int temp = (int) ((point.x - (2 * blocksPadding + padding)) / 2.1);
                sizes.add(temp);
                // Width and height use different divisors here: with 888px usable, width is 422
                // and height is 150 + 237 = 387.
                itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, resources.getDisplayMetrics()) + (int) ((point.x - (blocksPadding * 2 + padding)) / 3.7333333333333334);
                break;
            }
            // Ordinals 6 to 9 add no 50dp to the height, which is a plain fraction of the usable
            // width, such as 888 / 1.9556 = 454 here; ordinals 8 and 9 come out square.
            case 6: {
                int temp = (int) ((point.x - (2 * blocksPadding + padding)) / 1.1);
                sizes.add(temp);
                itemHeight = (int) ((point.x - (blocksPadding * 2 + padding)) / 1.9555555555555557);
                break;
            }
            case 7: {
                int temp = (int) ((point.x - (2 * blocksPadding + padding)) / 1.5);
                sizes.add(temp);
                itemHeight = (int) ((point.x - (blocksPadding * 2 + padding)) / 6.5);
                break;
            }
            case 8: {
                int temp = (int) ((point.x - (2 * blocksPadding + padding)) / 2.0);
                sizes.add(temp);
                itemHeight = (int) ((point.x - (blocksPadding * 2 + padding)) / 2.0);
                break;
            }
            case 9: {
                int temp = (int) ((point.x - (2 * blocksPadding + padding)) / 8.0F);
                sizes.add(temp);
                itemHeight = (int) ((point.x - (blocksPadding * 2 + padding)) / 8.0F);
                break;
            }
            // Ordinals with no case give width 0 and height 0 instead of failing.
            default: {
                itemHeight = 0;
                sizes.add(0);
                break;
            }

        }

        // Appended last in every branch, so index 0 is always the width and index 1 the height.
        sizes.add(itemHeight);
        return sizes;
    }

    /**
     * Creates the shared calculator on first use and returns the same object afterwards.
     */
    public static CardSizeCalculator getInstance() {
        if (instance == null)
            instance = new CardSizeCalculator();

        return instance;
    }

    /**
     * Any type not named here returns false.
     */
    public static boolean isSquareLayout(SectionModel.SectionType sectionType) {

        return (sectionType.equals(SectionModel.SectionType.SS_BASIC) ||
                sectionType.equals(SectionModel.SectionType.SS_BASIC_DOUBLE) ||
                sectionType.equals(SectionModel.SectionType.SS_CONDENSED) ||
                sectionType.equals(SectionModel.SectionType.SS_CONDENSED_DOUBLE) ||
                sectionType.equals(SectionModel.SectionType.SS_MULTIPLEITEM) ||
                sectionType.equals(SectionModel.SectionType.CELLS_STANDARD) ||
                sectionType.equals(SectionModel.SectionType.SS_DESCRIPTION));
    }

    /**
     * Ordinal 9 gets a CompactRowViewHolder; every other ordinal, including 8 and ordinals with no
     * case, gets a HomeTileFactory built from the parent and section type.
     */
    public CellViewHolder createViewHolder(ViewGroup parent, SectionModel.SectionType sectionType) {
        CellViewHolder cellViewHolder;
        switch (sectionType.ordinal()) {
            case 0:
                cellViewHolder = new HomeTileFactory(parent, sectionType);
                break;

            case 1:
            case 3:
            case 4:
            case 7:
                cellViewHolder = new HomeTileFactory(parent, sectionType);
                break;
            case 2:
            case 5:
                cellViewHolder = new HomeTileFactory(parent, sectionType);
                break;
            case 6:
                cellViewHolder = new HomeTileFactory(parent, sectionType);
                break;
            case 9:
                cellViewHolder = new CompactRowViewHolder(parent);
                break;
            default:
                cellViewHolder = new HomeTileFactory(parent, sectionType);
                break;
        }
        return cellViewHolder;
    }
}
