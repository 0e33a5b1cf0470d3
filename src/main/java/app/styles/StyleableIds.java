/*
 * Holds only int constants and int arrays, with no methods; nothing in this class reads them.
 */
package app.styles;

/** Styleable attribute arrays and the indices of their entries. */
public final class StyleableIds {

    /**
     * Shares the value 2 with indexTwo, stateTwo and modeTwo. These are separate names, and
     * changing one does not change the others.
     */
    public static final int defaultValue = 2;

    /**
     * layoutAttrs has eleven entries, so indexZero to indexTen cover its whole range. For the
     * four-entry textAttrs or cardAttrs, only indexZero to indexThree are in bounds.
     */
    public static final int indexZero = 0;
    public static final int indexOne = 1;
    public static final int indexTwo = 2;
    public static final int indexThree = 3;
    public static final int indexFour = 4;
    public static final int indexFive = 5;
    public static final int indexSix = 6;
    public static final int indexSeven = 7;
    public static final int indexEight = 8;
    public static final int indexNine = 9;
    public static final int indexTen = 10;

    public static final int stateZero = 0;
    public static final int stateOne = 1;
    public static final int stateTwo = 2;
    public static final int stateThree = 3;

    public static final int modeOne = 1;
    public static final int modeTwo = 2;
    public static final int modeThree = 3;
    public static final int modeZero = 0;

    public static final int kindZero = 0;
    public static final int kindOne = 1;


    public static final int[] layoutAttrs = { 16842960, 2130969070, 2130969127, 2130969138, 2130969344, 2130969638, 2130969639, 2130969640, 2130969641, 2130969642, 2130969682 };

    public static final int[] textAttrs = { 16842755, 16843245, 2130968638, 2130969594 };

    public static final int[] cardAttrs = { 16844014, 2130968578, 2130969525, 2130970042 };

    public static final int[] chipAttrs = { 2130969791 };

    /**
     * Its second entry equals the first entry of layoutAttrs.
     */
    public static final int[] viewAttrs = { 16842753, 16842960, 2130969688 };
}
