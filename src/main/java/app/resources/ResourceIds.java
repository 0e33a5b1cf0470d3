/*
 * Holds two kinds of fixed data and no behaviour: int arrays that list attribute IDs as sets, and
 * int constants that give the position of one ID within one of those sets. A caller pairs the two
 * by name: a constant named attrSetXIndexN is read against the array attrSetX, and attrSetX[N]
 * yields the ID in that slot. There are no methods, so no call order applies. The arrays are
 * created once, when the class initialises, and every reader of the class shares them.
 */
package app.resources;

// Styleable attribute sets and the positions of single attributes within them.
public final class ResourceIds {

    // Position of an attribute within the attribute set named by the prefix.

    public static final int attrSet0101011fTo7f040492Index3 = 3;
    /**
     * This constant has meaning only against the array whose name matches its prefix.
     * attrSet01010034To7f040556 has 42 entries, so its valid positions run from 0 to 41, and
     * position 25 reads 2130968901. The same 25 used on a three-entry set such as
     * attrSet01010034To7f040225 throws ArrayIndexOutOfBoundsException. Because these are static
     * final ints with constant initialisers, Java inlines them into the code that uses them, so a
     * changed value here takes effect only once that code is recompiled.
     */
    public static final int attrSet01010034To7f040556Index25 = 25;
    /**
     * attrSet7f040150To7f04058d has 24 entries, and this class has a constant for each position
     * from 0 to 23. Position 23 is the last slot and reads 2130969997, which is 0x7f04058d:
     * 0x7f040000 is 2130968576 and 0x58d adds 1421. That is the ID spelled at the end of the set's
     * name.
     */
    public static final int attrSet7f040150To7f04058dIndex23 = 23;
    /**
     * attrSet7f0402c2To7f0405a3 has three entries, so 2 is its last valid position. It reads
     * 2130970019, which matches the 7f0405a3 at the end of the name, since 2130968576 + 0x5a3
     * (1443) = 2130970019.
     */
    public static final int attrSet7f0402c2To7f0405a3Index2 = 2;
    /**
     * attrSet010101b7To7f0402ec has ten entries, with a constant for each position from 0 to 9.
     * Position 3 holds 16843194, the last of its four IDs below 0x7f000000. Position 4 holds
     * 2130969298, the first of its 0x7f04 IDs.
     */
    public static final int attrSet010101b7To7f0402ecIndex3 = 3;
    /**
     * attrSet7f04036cTo7f04057e has five entries, with a constant for each position from 0 to 4.
     * Position 4 is the last slot and reads 2130969982, which is 0x7f04057e.
     */
    public static final int attrSet7f04036cTo7f04057eIndex4 = 4;
    /**
     * attrSet7f0401bbTo7f0401c5 has ten entries, each with a constant. Position 0 reads
     * 2130969019, which is 0x7f0401bb (0x1bb is 443). The IDs are not contiguous: 2130969024 falls
     * between positions 4 and 5 but is not in the set. A position therefore cannot be found by
     * subtracting the first ID.
     */
    public static final int attrSet7f0401bbTo7f0401c5Index0 = 0;
    /**
     * attrSet7f0404f8To7f040514 has 27 entries, with a constant for each position from 0 to 26,
     * and position 3 reads 2130969851. Positions 0 to 21 run without gaps from 2130969848 to
     * 2130969869. After that the set skips 2130969870 and 2130969873, so positions 22 to 26 read
     * 2130969871, 2130969872, 2130969874, 2130969875 and 2130969876.
     */
    public static final int attrSet7f0404f8To7f040514Index3 = 3;
    /**
     * attrSet0101000eTo7f0404e5 has 74 entries, the most of any set that has position constants
     * here, so its positions run from 0 to 73. Position 11 reads 2130968714. That is the fifth ID
     * in the run of eleven consecutive IDs, 2130968710 to 2130968720, which starts at position 7.
     */
    public static final int attrSet0101000eTo7f0404e5Index11 = 11;
    /**
     * Position 65 of attrSet0101000eTo7f0404e5 reads 2130969793. Positions 64 to 70 cover the
     * consecutive run 2130969792 to 2130969798, so position 64 + k reads 2130969792 + k for k from
     * 0 to 6.
     */
    public static final int attrSet0101000eTo7f0404e5Index65 = 65;
    /**
     * In attrSet0101011fTo7f040492, positions 0 to 2 are the three IDs below 0x7f000000 and the
     * 0x7f04 IDs start at position 3. Position 4 therefore reads 2130968689, the second of the
     * 0x7f04 IDs.
     */
    public static final int attrSet0101011fTo7f040492Index4 = 4;
    /**
     * Position 26 of attrSet01010034To7f040556 reads 2130968902. Positions 25 to 31 lie on the
     * consecutive run 2130968901 to 2130968907, so position 25 + k reads 2130968901 + k.
     */
    public static final int attrSet01010034To7f040556Index26 = 26;
    /**
     * Position 4 of attrSet010101b7To7f0402ec reads 2130969298 (0x7f0402d2). Position 3, just
     * before it, reads 16843194, so the step from the low IDs to the 0x7f04 IDs falls between
     * these two constants.
     */
    public static final int attrSet010101b7To7f0402ecIndex4 = 4;
    public static final int attrSet7f0401bbTo7f0401c5Index1 = 1;
    public static final int attrSet7f0404f8To7f040514Index4 = 4;
    /**
     * Position 12 of attrSet0101000eTo7f0404e5 reads 2130968715. Positions count from zero, so the
     * first ID, 16842766 (0x0101000e), sits at position 0; that ID is where the set's name begins.
     */
    public static final int attrSet0101000eTo7f0404e5Index12 = 12;
    public static final int attrSet0101000eTo7f0404e5Index66 = 66;
    /**
     * Position 5 of attrSet0101011fTo7f040492 reads 2130968690. Positions 4 to 8 hold the
     * consecutive IDs 2130968689 to 2130968693, but position 9 jumps to 2130968695 because the set
     * does not hold 2130968694.
     */
    public static final int attrSet0101011fTo7f040492Index5 = 5;
    public static final int attrSet01010034To7f040556Index27 = 27;
    /**
     * attrSet7f040309To7f04030a holds only 2130969353 and 2130969354, so 0 and 1 are its only
     * valid positions.
     */
    public static final int attrSet7f040309To7f04030aIndex0 = 0;
    public static final int attrSet010101b7To7f0402ecIndex5 = 5;
    public static final int attrSet7f0401bbTo7f0401c5Index2 = 2;
    public static final int attrSet7f0404f8To7f040514Index5 = 5;
    public static final int attrSet0101000eTo7f0404e5Index13 = 13;
    public static final int attrSet0101000eTo7f0404e5Index67 = 67;
    public static final int attrSet0101011fTo7f040492Index6 = 6;
    public static final int attrSet01010034To7f040556Index28 = 28;
    /**
     * Position 1 is the last slot of attrSet7f040309To7f04030a and reads 2130969354, which is
     * 0x7f04030a.
     */
    public static final int attrSet7f040309To7f04030aIndex1 = 1;
    public static final int attrSet010101b7To7f0402ecIndex6 = 6;
    public static final int attrSet7f0401bbTo7f0401c5Index3 = 3;
    public static final int attrSet7f0404f8To7f040514Index6 = 6;
    public static final int attrSet0101000eTo7f0404e5Index14 = 14;
    public static final int attrSet0101000eTo7f0404e5Index68 = 68;
    public static final int attrSet0101011fTo7f040492Index7 = 7;
    public static final int attrSet01010034To7f040556Index29 = 29;
    public static final int attrSet010101b7To7f0402ecIndex7 = 7;
    public static final int attrSet7f0401bbTo7f0401c5Index4 = 4;
    public static final int attrSet7f0404f8To7f040514Index7 = 7;
    public static final int attrSet0101000eTo7f0404e5Index15 = 15;
    public static final int attrSet0101000eTo7f0404e5Index69 = 69;
    public static final int attrSet0101011fTo7f040492Index8 = 8;
    public static final int attrSet01010034To7f040556Index30 = 30;
    /**
     * attrSet01010220To7f0404a5 has seven entries, with a constant for each position from 0 to 6.
     * Position 0 reads 16843296, which is 0x01010220: 0x01010000 is 16842752 and 0x220 adds 544.
     */
    public static final int attrSet01010220To7f0404a5Index0 = 0;
    public static final int attrSet010101b7To7f0402ecIndex8 = 8;
    public static final int attrSet7f0401bbTo7f0401c5Index5 = 5;
    public static final int attrSet7f0404f8To7f040514Index8 = 8;
    public static final int attrSet0101000eTo7f0404e5Index16 = 16;
    public static final int attrSet0101000eTo7f0404e5Index70 = 70;
    /**
     * attrSet7f040044To7f0405c1 has 27 entries, with a constant for each position from 0 to 26.
     * Position 0 reads 2130968644, which is 0x7f040044 (0x44 is 68).
     */
    public static final int attrSet7f040044To7f0405c1Index0 = 0;
    public static final int attrSet0101011fTo7f040492Index9 = 9;
    public static final int attrSet01010034To7f040556Index31 = 31;
    public static final int attrSet01010220To7f0404a5Index1 = 1;
    public static final int attrSet010101b7To7f0402ecIndex9 = 9;
    public static final int attrSet7f0401bbTo7f0401c5Index6 = 6;
    public static final int attrSet7f0404f8To7f040514Index9 = 9;
    public static final int attrSet0101000eTo7f0404e5Index17 = 17;
    public static final int attrSet0101000eTo7f0404e5Index71 = 71;
    /**
     * Position 1 of attrSet7f040044To7f0405c1 reads 2130968656, twelve above the ID at position 0.
     * A one-step change in position says nothing about the gap between the IDs.
     */
    public static final int attrSet7f040044To7f0405c1Index1 = 1;
    /**
     * Position 10 of attrSet0101011fTo7f040492 reads 2130968696. The gap after position 8 shifts
     * every later slot, so here the position is not the ID minus 2130968686.
     */
    public static final int attrSet0101011fTo7f040492Index10 = 10;
    public static final int attrSet01010034To7f040556Index32 = 32;
    public static final int attrSet01010220To7f0404a5Index2 = 2;
    public static final int attrSet7f0401bbTo7f0401c5Index7 = 7;
    public static final int attrSet7f0404f8To7f040514Index10 = 10;
    public static final int attrSet0101000eTo7f0404e5Index18 = 18;
    public static final int attrSet0101000eTo7f0404e5Index72 = 72;
    public static final int attrSet7f040044To7f0405c1Index2 = 2;
    public static final int attrSet0101011fTo7f040492Index11 = 11;
    public static final int attrSet01010034To7f040556Index33 = 33;
    public static final int attrSet01010220To7f0404a5Index3 = 3;
    /**
     * attrSet010101e5To7f0404d5 has 13 entries. Position 0 reads 16843237 (0x010101e5, where 0x1e5
     * is 485). Its last slot, position 12, reads 2130969813, which is 0x7f0404d5.
     */
    public static final int attrSet010101e5To7f0404d5Index0 = 0;
    public static final int attrSet7f0401bbTo7f0401c5Index8 = 8;
    public static final int attrSet7f0404f8To7f040514Index11 = 11;
    public static final int attrSet0101000eTo7f0404e5Index19 = 19;
    public static final int attrSet0101000eTo7f0404e5Index73 = 73;
    public static final int attrSet7f040044To7f0405c1Index3 = 3;
    public static final int attrSet0101011fTo7f040492Index12 = 12;
    public static final int attrSet01010034To7f040556Index34 = 34;
    public static final int attrSet01010220To7f0404a5Index4 = 4;
    public static final int attrSet010101e5To7f0404d5Index1 = 1;
    public static final int attrSet7f0401bbTo7f0401c5Index9 = 9;
    public static final int attrSet7f0404f8To7f040514Index12 = 12;
    public static final int attrSet0101000eTo7f0404e5Index20 = 20;
    public static final int attrSet7f040044To7f0405c1Index4 = 4;
    public static final int attrSet0101011fTo7f040492Index13 = 13;
    public static final int attrSet01010034To7f040556Index35 = 35;
    public static final int attrSet01010220To7f0404a5Index5 = 5;
    public static final int attrSet010101e5To7f0404d5Index2 = 2;
    public static final int attrSet7f0404f8To7f040514Index13 = 13;
    public static final int attrSet0101000eTo7f0404e5Index21 = 21;
    /**
     * attrSet01010034To7f040225 holds three entries. Its position 0 reads 16842804, the same ID
     * that opens several other sets whose names begin 01010034, such as attrSet01010034To7f040556
     * and attrSet01010034To7f040358. Since these sets share their first ID, only the last ID in
     * each name tells them apart.
     */
    public static final int attrSet01010034To7f040225Index0 = 0;
    public static final int attrSet7f040044To7f0405c1Index5 = 5;
    public static final int attrSet0101011fTo7f040492Index14 = 14;
    public static final int attrSet01010034To7f040556Index36 = 36;
    public static final int attrSet01010220To7f0404a5Index6 = 6;
    public static final int attrSet010101e5To7f0404d5Index3 = 3;
    /**
     * attrSet01010155To7f040486 has five entries. Position 0 reads 16843093 (0x01010155) and
     * position 4, its last slot, reads 2130969734 (0x7f040486).
     */
    public static final int attrSet01010155To7f040486Index0 = 0;
    /**
     * attrSet7f0401afTo7f0404d5 has eleven entries. Position 0 reads 2130969007 (0x7f0401af), and
     * positions 0 to 6 run through consecutive IDs up to 2130969013. Position 7 then jumps to
     * 2130969734.
     */
    public static final int attrSet7f0401afTo7f0404d5Index0 = 0;
    public static final int attrSet7f0404f8To7f040514Index14 = 14;
    public static final int attrSet0101000eTo7f0404e5Index22 = 22;
    public static final int attrSet01010034To7f040225Index1 = 1;
    public static final int attrSet7f040044To7f0405c1Index6 = 6;
    public static final int attrSet0101011fTo7f040492Index15 = 15;
    public static final int attrSet01010034To7f040556Index37 = 37;
    public static final int attrSet010101e5To7f0404d5Index4 = 4;
    public static final int attrSet01010155To7f040486Index1 = 1;
    public static final int attrSet7f0401afTo7f0404d5Index1 = 1;
    public static final int attrSet7f0404f8To7f040514Index15 = 15;
    public static final int attrSet0101000eTo7f0404e5Index23 = 23;
    public static final int attrSet01010034To7f040225Index2 = 2;
    public static final int attrSet7f040044To7f0405c1Index7 = 7;
    public static final int attrSet0101011fTo7f040492Index16 = 16;
    public static final int attrSet01010034To7f040556Index39 = 39;
    /**
     * attrSet010100d4To7f04058c has 22 entries, so its valid positions run from 0 to 21. Position
     * 0 reads 16842964 (0x010100d4). The same ID also opens attrSet010100d4To7f0404d2 and
     * attrSet010100d4To7f040059.
     */
    public static final int attrSet010100d4To7f04058cIndex0 = 0;
    public static final int attrSet010101e5To7f0404d5Index5 = 5;
    public static final int attrSet01010155To7f040486Index2 = 2;
    public static final int attrSet7f0401afTo7f0404d5Index2 = 2;
    public static final int attrSet7f0404f8To7f040514Index16 = 16;
    public static final int attrSet0101000eTo7f0404e5Index24 = 24;
    public static final int attrSet7f040044To7f0405c1Index8 = 8;
    public static final int attrSet0101011fTo7f040492Index17 = 17;
    public static final int attrSet01010034To7f040556Index40 = 40;
    public static final int attrSet010100d4To7f04058cIndex1 = 1;
    public static final int attrSet010101e5To7f0404d5Index6 = 6;
    public static final int attrSet01010155To7f040486Index3 = 3;
    public static final int attrSet7f0401afTo7f0404d5Index3 = 3;
    public static final int attrSet7f0404f8To7f040514Index17 = 17;
    public static final int attrSet0101000eTo7f0404e5Index25 = 25;
    public static final int attrSet7f040044To7f0405c1Index9 = 9;
    public static final int attrSet0101011fTo7f040492Index18 = 18;
    public static final int attrSet01010034To7f040556Index41 = 41;
    public static final int attrSet010100d4To7f04058cIndex2 = 2;
    public static final int attrSet010101e5To7f0404d5Index7 = 7;
    public static final int attrSet01010155To7f040486Index4 = 4;
    public static final int attrSet7f0401afTo7f0404d5Index4 = 4;
    public static final int attrSet7f0404f8To7f040514Index18 = 18;
    public static final int attrSet0101000eTo7f0404e5Index26 = 26;
    public static final int attrSet7f040044To7f0405c1Index10 = 10;
    public static final int attrSet0101011fTo7f040492Index19 = 19;
    /**
     * attrSet7f04014fTo7f04049f has seven entries. Position 0 reads 2130968911 (0x7f04014f) and
     * position 2 reads 2130969150, the entry that follows 2130969109.
     */
    public static final int attrSet7f04014fTo7f04049fIndex0 = 0;
    public static final int attrSet010100d4To7f04058cIndex3 = 3;
    /**
     * Position 11 of attrSet010101e5To7f0404d5 reads 2130969812. The set has 13 entries, so its
     * last valid position is 12, which holds the next ID, 2130969813.
     */
    public static final int attrSet010101e5To7f0404d5Index11 = 11;
    public static final int attrSet7f0401afTo7f0404d5Index5 = 5;
    public static final int attrSet7f0404f8To7f040514Index19 = 19;
    public static final int attrSet0101000eTo7f0404e5Index27 = 27;
    public static final int attrSet7f040044To7f0405c1Index11 = 11;
    public static final int attrSet0101011fTo7f040492Index20 = 20;
    public static final int attrSet7f04014fTo7f04049fIndex2 = 2;
    public static final int attrSet010100d4To7f04058cIndex4 = 4;
    public static final int attrSet010101e5To7f0404d5Index12 = 12;
    /**
     * attrSet7f040027To7f0403b0 has 16 entries, with a constant for each position from 0 to 15.
     * Position 0 reads 2130968615 (0x7f040027) and position 15 reads 2130969520 (0x7f0403b0).
     */
    public static final int attrSet7f040027To7f0403b0Index0 = 0;
    public static final int attrSet7f0401afTo7f0404d5Index6 = 6;
    public static final int attrSet7f0404f8To7f040514Index20 = 20;
    public static final int attrSet0101000eTo7f0404e5Index28 = 28;
    public static final int attrSet7f040044To7f0405c1Index12 = 12;
    public static final int attrSet0101011fTo7f040492Index21 = 21;
    public static final int attrSet7f0402c5To7f0402c8Index0 = 0;
    public static final int attrSet7f04014fTo7f04049fIndex3 = 3;
    public static final int attrSet010100d4To7f04058cIndex5 = 5;
    public static final int attrSet7f040027To7f0403b0Index1 = 1;
    /**
     * Position 9 of attrSet7f0401afTo7f0404d5 reads 2130969812. Positions 7 to 10 hold the four
     * IDs that follow its run of seven consecutive IDs.
     */
    public static final int attrSet7f0401afTo7f0404d5Index9 = 9;
    public static final int attrSet7f0404f8To7f040514Index21 = 21;
    public static final int attrSet0101000eTo7f0404e5Index29 = 29;
    public static final int attrSet7f040044To7f0405c1Index13 = 13;
    public static final int attrSet0101011fTo7f040492Index23 = 23;
    /**
     * attrSet7f0402c5To7f0402c8 holds 2130969285, 2130969287 and 2130969288, so position 1 reads
     * 2130969287. The name gives only the end points of a set: 2130969286 lies between them but is
     * not an entry.
     */
    public static final int attrSet7f0402c5To7f0402c8Index1 = 1;
    public static final int attrSet7f04014fTo7f04049fIndex4 = 4;
    public static final int attrSet010100d4To7f04058cIndex6 = 6;
    /**
     * attrSet01010107To7f0405bd has eleven entries. Position 0 reads 16843015 (0x01010107) and
     * position 10 reads 2130970045 (0x7f0405bd). That last ID is also the only entry of
     * attrSet7f0405bd and the second entry of attrSet7f0400a3To7f0405bd.
     */
    public static final int attrSet01010107To7f0405bdIndex0 = 0;
    public static final int attrSet7f040027To7f0403b0Index2 = 2;
    public static final int attrSet7f0401afTo7f0404d5Index10 = 10;
    public static final int attrSet7f0404f8To7f040514Index22 = 22;
    public static final int attrSet0101000eTo7f0404e5Index30 = 30;
    public static final int attrSet7f040044To7f0405c1Index14 = 14;
    public static final int attrSet7f0402c5To7f0402c8Index2 = 2;
    public static final int attrSet7f04014fTo7f04049fIndex5 = 5;
    public static final int attrSet010100d4To7f04058cIndex7 = 7;
    public static final int attrSet01010107To7f0405bdIndex1 = 1;
    public static final int attrSet7f040027To7f0403b0Index3 = 3;
    public static final int attrSet7f0404f8To7f040514Index23 = 23;
    public static final int attrSet0101000eTo7f0404e5Index31 = 31;
    public static final int attrSet7f040044To7f0405c1Index15 = 15;
    public static final int attrSet7f04014fTo7f04049fIndex6 = 6;
    public static final int attrSet010100d4To7f04058cIndex8 = 8;
    public static final int attrSet01010107To7f0405bdIndex2 = 2;
    public static final int attrSet7f040027To7f0403b0Index4 = 4;
    /**
     * Two sets share both the first ID, 16843039, and the last ID, 2130969742, so an OfN suffix in
     * their names gives their entry count. Here position 2 reads 16843840 in the eight-entry set.
     * In attrSet0101011fTo7f04048eOf10 the same position reads 2130968634.
     */
    public static final int attrSet0101011fTo7f04048eOf8Index2 = 2;
    public static final int attrSet7f0404f8To7f040514Index24 = 24;
    public static final int attrSet0101000eTo7f0404e5Index32 = 32;
    public static final int attrSet7f040044To7f0405c1Index16 = 16;
    /**
     * attrSet7f040141To7f040144 holds two entries, 2130968897 and 2130968900, which are 0x7f040141
     * and 0x7f040144. Position 0 reads the first.
     */
    public static final int attrSet7f040141To7f040144Index0 = 0;
    public static final int attrSet010100d4To7f04058cIndex9 = 9;
    public static final int attrSet01010107To7f0405bdIndex3 = 3;
    public static final int attrSet7f040027To7f0403b0Index5 = 5;
    public static final int attrSet0101011fTo7f04048eOf8Index3 = 3;
    public static final int attrSet7f0404f8To7f040514Index25 = 25;
    public static final int attrSet0101000eTo7f0404e5Index33 = 33;
    public static final int attrSet7f040044To7f0405c1Index17 = 17;
    /**
     * attrSet0101013fTo7f0401b5 has 13 entries. After 16843071 and 16843072 come the 0x7f04 IDs,
     * so position 3 reads 2130968831, the second of them.
     */
    public static final int attrSet0101013fTo7f0401b5Index3 = 3;
    public static final int attrSet7f040141To7f040144Index1 = 1;
    /**
     * attrSet7f04006fTo7f040070 holds 2130968687 and 2130968688. attrSet7f04006f holds only
     * 2130968687. Each set has its own constant for position 0, and both constants reach the same
     * shared first ID.
     */
    public static final int attrSet7f04006fTo7f040070Index0 = 0;
    public static final int attrSet010100d4To7f04058cIndex10 = 10;
    public static final int attrSet01010107To7f0405bdIndex4 = 4;
    public static final int attrSet7f040027To7f0403b0Index6 = 6;
    public static final int attrSet0101011fTo7f04048eOf8Index4 = 4;
    public static final int attrSet7f0404f8To7f040514Index26 = 26;
    public static final int attrSet0101000eTo7f0404e5Index34 = 34;
    public static final int attrSet7f040044To7f0405c1Index18 = 18;
    public static final int attrSet7f04006fTo7f040070Index1 = 1;
    public static final int attrSet010100d4To7f04058cIndex11 = 11;
    public static final int attrSet01010107To7f0405bdIndex6 = 6;
    public static final int attrSet7f040027To7f0403b0Index7 = 7;
    public static final int attrSet0101011fTo7f04048eOf8Index5 = 5;
    public static final int attrSet0101000eTo7f0404e5Index35 = 35;
    public static final int attrSet7f040044To7f0405c1Index19 = 19;
    /**
     * attrSet7f040106To7f040110 holds eleven consecutive IDs, 2130968838 to 2130968848. Position 0
     * reads 2130968838, and in this set position k reads 2130968838 + k.
     */
    public static final int attrSet7f040106To7f040110Index0 = 0;
    /**
     * attrSet7f040142To7f040484 holds 2130968898, 2130969489 and 2130969732 at positions 0, 1 and
     * 2. The middle ID is also the only entry of attrSet7f040391.
     */
    public static final int attrSet7f040142To7f040484Index0 = 0;
    public static final int attrSet010100d4To7f04058cIndex12 = 12;
    public static final int attrSet01010107To7f0405bdIndex7 = 7;
    public static final int attrSet7f040027To7f0403b0Index8 = 8;
    public static final int attrSet0101011fTo7f04048eOf8Index6 = 6;
    /**
     * attrSet01010095To7f040551 has 16 entries. Position 0 reads 16842901 (0x01010095). Positions
     * 0 to 11 are its twelve IDs below 0x7f000000, so position 12 holds its first 0x7f04 ID,
     * 2130969210.
     */
    public static final int attrSet01010095To7f040551Index0 = 0;
    public static final int attrSet0101000eTo7f0404e5Index36 = 36;
    public static final int attrSet7f040044To7f0405c1Index20 = 20;
    public static final int attrSet7f040142To7f040484Index1 = 1;
    public static final int attrSet010100d4To7f04058cIndex13 = 13;
    public static final int attrSet01010107To7f0405bdIndex8 = 8;
    public static final int attrSet7f040027To7f0403b0Index9 = 9;
    public static final int attrSet01010095To7f040551Index1 = 1;
    public static final int attrSet0101000eTo7f0404e5Index37 = 37;
    public static final int attrSet7f040044To7f0405c1Index21 = 21;
    public static final int attrSet7f040142To7f040484Index2 = 2;
    /**
     * attrSet7f04006f has a single entry, so 0 is its only valid position, and it reads
     * 2130968687.
     */
    public static final int attrSet7f04006fIndex0 = 0;
    public static final int attrSet010100d4To7f04058cIndex14 = 14;
    public static final int attrSet01010107To7f0405bdIndex9 = 9;
    public static final int attrSet7f040027To7f0403b0Index10 = 10;
    public static final int attrSet01010095To7f040551Index2 = 2;
    public static final int attrSet0101000eTo7f0404e5Index38 = 38;
    public static final int attrSet7f040044To7f0405c1Index22 = 22;
    /**
     * Position 0 of attrSet01010034To7f040556 reads 16842804, which is 0x01010034: 0x01010000 is
     * 16842752 and 0x34 adds 52.
     */
    public static final int attrSet01010034To7f040556Index0 = 0;
    public static final int attrSet010100d4To7f04058cIndex15 = 15;
    public static final int attrSet01010107To7f0405bdIndex10 = 10;
    public static final int attrSet7f040027To7f0403b0Index11 = 11;
    public static final int attrSet01010095To7f040551Index3 = 3;
    public static final int attrSet0101000eTo7f0404e5Index39 = 39;
    public static final int attrSet7f040044To7f0405c1Index23 = 23;
    public static final int attrSet01010034To7f040556Index1 = 1;
    /**
     * Position 0 of attrSet7f040150To7f04058d reads 2130968912 (0x7f040150, where 0x150 is 336).
     * Positions 0 to 2 hold the run 2130968912 to 2130968914.
     */
    public static final int attrSet7f040150To7f04058dIndex0 = 0;
    public static final int attrSet010100d4To7f04058cIndex16 = 16;
    public static final int attrSet7f040027To7f0403b0Index12 = 12;
    /**
     * attrSet0101011fTo7f04048eOf10 has ten entries, with a constant for each position from 0 to
     * 9. Its last two positions, 8 and 9, read 2130969734 and 2130969742. The same pair fills
     * attrSet7f040486To7f04048e, at positions 0 and 1 there.
     */
    public static final int attrSet0101011fTo7f04048eOf10Index0 = 0;
    public static final int attrSet01010095To7f040551Index4 = 4;
    public static final int attrSet0101000eTo7f0404e5Index40 = 40;
    public static final int attrSet7f040044To7f0405c1Index24 = 24;
    public static final int attrSet01010034To7f040556Index3 = 3;
    public static final int attrSet7f040150To7f04058dIndex1 = 1;
    public static final int attrSet010100d4To7f04058cIndex19 = 19;
    public static final int attrSet7f040027To7f0403b0Index13 = 13;
    public static final int attrSet0101011fTo7f04048eOf10Index1 = 1;
    public static final int attrSet01010095To7f040551Index5 = 5;
    public static final int attrSet0101000eTo7f0404e5Index41 = 41;
    public static final int attrSet7f040044To7f0405c1Index25 = 25;
    public static final int attrSet01010034To7f040556Index4 = 4;
    public static final int attrSet7f040150To7f04058dIndex2 = 2;
    public static final int attrSet010100d4To7f04058cIndex20 = 20;
    public static final int attrSet7f040027To7f0403b0Index14 = 14;
    public static final int attrSet0101011fTo7f04048eOf10Index2 = 2;
    public static final int attrSet01010095To7f040551Index6 = 6;
    public static final int attrSet0101000eTo7f0404e5Index42 = 42;
    public static final int attrSet7f040044To7f0405c1Index26 = 26;
    public static final int attrSet01010034To7f040556Index5 = 5;
    public static final int attrSet7f040150To7f04058dIndex3 = 3;
    /**
     * attrSet01010109To7f040288 has three entries: two IDs below 0x7f000000, then one 0x7f04 ID,
     * 2130969224 (0x7f040288), at position 2.
     */
    public static final int attrSet01010109To7f040288Index0 = 0;
    public static final int attrSet010100d4To7f04058cIndex21 = 21;
    public static final int attrSet7f0400a3To7f0405bdIndex0 = 0;
    public static final int attrSet7f040027To7f0403b0Index15 = 15;
    public static final int attrSet0101011fTo7f04048eOf10Index3 = 3;
    public static final int attrSet01010095To7f040551Index7 = 7;
    public static final int attrSet0101000eTo7f0404e5Index43 = 43;
    public static final int attrSet01010034To7f040556Index6 = 6;
    public static final int attrSet7f040150To7f04058dIndex4 = 4;
    public static final int attrSet01010109To7f040288Index1 = 1;
    /**
     * attrSet7f0400a3To7f0405bd holds 2130968739 and 2130970045. Its position 1 reads the same ID
     * as position 10 of attrSet01010107To7f0405bd.
     */
    public static final int attrSet7f0400a3To7f0405bdIndex1 = 1;
    public static final int attrSet0101011fTo7f04048eOf10Index4 = 4;
    public static final int attrSet01010095To7f040551Index8 = 8;
    public static final int attrSet0101000eTo7f0404e5Index44 = 44;
    /**
     * attrSet01010139To7f0405a4 has ten entries. Position 1 reads 2130969240. Position 9, its last
     * slot, reads 2130970020, which is 0x7f0405a4.
     */
    public static final int attrSet01010139To7f0405a4Index1 = 1;
    public static final int attrSet01010034To7f040556Index7 = 7;
    public static final int attrSet7f040150To7f04058dIndex5 = 5;
    public static final int attrSet01010109To7f040288Index2 = 2;
    /**
     * attrSet0101000eTo7f0404a8 holds 16842766, 2130968855, 2130969731 and 2130969768 at positions
     * 0 to 3. The last of these is 0x7f0404a8.
     */
    public static final int attrSet0101000eTo7f0404a8Index0 = 0;
    public static final int attrSet0101011fTo7f04048eOf10Index5 = 5;
    public static final int attrSet01010095To7f040551Index9 = 9;
    public static final int attrSet0101000eTo7f0404e5Index45 = 45;
    public static final int attrSet01010139To7f0405a4Index2 = 2;
    public static final int attrSet01010034To7f040556Index8 = 8;
    public static final int attrSet7f040150To7f04058dIndex6 = 6;
    public static final int attrSet0101000eTo7f0404a8Index1 = 1;
    /**
     * attrSet7f040486To7f04048e holds just 2130969734 and 2130969742. The same pair ends several
     * other sets, but at other positions: 21 and 22 in attrSet0101011fTo7f040492, and 62 and 63 in
     * attrSet0101000eTo7f0404e5. A position constant therefore cannot be assumed to carry over
     * from one set to another, even for a shared ID.
     */
    public static final int attrSet7f040486To7f04048eIndex0 = 0;
    public static final int attrSet0101011fTo7f04048eOf10Index6 = 6;
    public static final int attrSet01010095To7f040551Index10 = 10;
    public static final int attrSet0101000eTo7f0404e5Index46 = 46;
    public static final int attrSet01010139To7f0405a4Index3 = 3;
    public static final int attrSet01010034To7f040556Index9 = 9;
    public static final int attrSet7f040150To7f04058dIndex7 = 7;
    public static final int attrSet0101000eTo7f0404a8Index2 = 2;
    public static final int attrSet7f040486To7f04048eIndex1 = 1;
    public static final int attrSet0101011fTo7f04048eOf10Index7 = 7;
    public static final int attrSet01010095To7f040551Index12 = 12;
    public static final int attrSet0101000eTo7f0404e5Index47 = 47;
    /**
     * attrSet010100d4To7f0404d2 has nine entries, with a constant for each position from 0 to 8.
     * Position 8 reads 2130969810, which is 0x7f0404d2.
     */
    public static final int attrSet010100d4To7f0404d2Index0 = 0;
    public static final int attrSet01010139To7f0405a4Index4 = 4;
    public static final int attrSet01010034To7f040556Index10 = 10;
    public static final int attrSet7f040150To7f04058dIndex8 = 8;
    public static final int attrSet0101000eTo7f0404a8Index3 = 3;
    public static final int attrSet0101011fTo7f04048eOf10Index8 = 8;
    public static final int attrSet01010095To7f040551Index14 = 14;
    public static final int attrSet0101000eTo7f0404e5Index48 = 48;
    public static final int attrSet010100d4To7f0404d2Index1 = 1;
    public static final int attrSet01010139To7f0405a4Index5 = 5;
    public static final int attrSet01010034To7f040556Index11 = 11;
    public static final int attrSet7f040150To7f04058dIndex9 = 9;
    public static final int attrSet0101011fTo7f04048eOf10Index9 = 9;
    public static final int attrSet0101000eTo7f0404e5Index49 = 49;
    public static final int attrSet010100d4To7f0404d2Index2 = 2;
    public static final int attrSet01010139To7f0405a4Index6 = 6;
    public static final int attrSet01010034To7f040556Index12 = 12;
    public static final int attrSet7f040150To7f04058dIndex10 = 10;
    /**
     * attrSet0101020dTo7f0405de has eleven entries. Position 1 reads 2130968664 and position 10
     * reads 2130970078, which is 0x7f0405de.
     */
    public static final int attrSet0101020dTo7f0405deIndex1 = 1;
    /**
     * attrSet010104b6To7f040358 and attrSet01010034To7f040358 each hold three entries ending in
     * 16844159 and 2130969432. Positions 1 and 2 therefore read the same IDs in both sets, and
     * only position 0 differs: 16843958 in one, 16842804 in the other.
     */
    public static final int attrSet010104b6To7f040358Index0 = 0;
    /**
     * attrSet7f04054c is a one-entry set, {2130969932}, so 0 is its only valid position.
     */
    public static final int attrSet7f04054cIndex0 = 0;
    public static final int attrSet0101000eTo7f0404e5Index50 = 50;
    public static final int attrSet010100d4To7f0404d2Index3 = 3;
    public static final int attrSet01010139To7f0405a4Index7 = 7;
    public static final int attrSet01010034To7f040556Index13 = 13;
    public static final int attrSet7f040150To7f04058dIndex11 = 11;
    public static final int attrSet0101020dTo7f0405deIndex2 = 2;
    public static final int attrSet010104b6To7f040358Index1 = 1;
    public static final int attrSet0101000eTo7f0404e5Index51 = 51;
    public static final int attrSet010100d4To7f0404d2Index4 = 4;
    public static final int attrSet01010139To7f0405a4Index8 = 8;
    public static final int attrSet01010034To7f040556Index14 = 14;
    public static final int attrSet7f040150To7f04058dIndex12 = 12;
    public static final int attrSet0101020dTo7f0405deIndex3 = 3;
    public static final int attrSet010104b6To7f040358Index2 = 2;
    /**
     * attrSet7f040391 holds only 2130969489, which is also position 1 of
     * attrSet7f040142To7f040484.
     */
    public static final int attrSet7f040391Index0 = 0;
    /**
     * Position 0 of attrSet0101000eTo7f0404e5 reads 16842766. Positions 0 to 6 are its seven IDs
     * below 0x7f000000, and position 7 begins the 0x7f04 IDs at 2130968710.
     */
    public static final int attrSet0101000eTo7f0404e5Index0 = 0;
    public static final int attrSet0101000eTo7f0404e5Index52 = 52;
    public static final int attrSet010100d4To7f0404d2Index5 = 5;
    public static final int attrSet01010139To7f0405a4Index9 = 9;
    public static final int attrSet01010034To7f040556Index15 = 15;
    public static final int attrSet7f040150To7f04058dIndex13 = 13;
    public static final int attrSet0101020dTo7f0405deIndex4 = 4;
    public static final int attrSet0101000eTo7f0404e5Index1 = 1;
    public static final int attrSet0101000eTo7f0404e5Index53 = 53;
    public static final int attrSet010100d4To7f0404d2Index6 = 6;
    public static final int attrSet01010034To7f040556Index16 = 16;
    public static final int attrSet7f040150To7f04058dIndex14 = 14;
    public static final int attrSet0101020dTo7f0405deIndex5 = 5;
    public static final int attrSet01010034To7f040358Index0 = 0;
    public static final int attrSet0101000eTo7f0404e5Index2 = 2;
    public static final int attrSet0101000eTo7f0404e5Index54 = 54;
    public static final int attrSet010100d4To7f0404d2Index7 = 7;
    public static final int attrSet01010034To7f040556Index17 = 17;
    public static final int attrSet7f040150To7f04058dIndex15 = 15;
    public static final int attrSet0101020dTo7f0405deIndex7 = 7;
    public static final int attrSet01010034To7f040358Index1 = 1;
    public static final int attrSet0101000eTo7f0404e5Index3 = 3;
    public static final int attrSet0101000eTo7f0404e5Index55 = 55;
    public static final int attrSet010100d4To7f0404d2Index8 = 8;
    /**
     * attrSet01010140To7f04048e has five entries. Positions 0 to 2 read 16843072, 2130968984 and
     * 2130969300.
     */
    public static final int attrSet01010140To7f04048eIndex0 = 0;
    public static final int attrSet01010034To7f040556Index18 = 18;
    public static final int attrSet7f040150To7f04058dIndex16 = 16;
    public static final int attrSet0101020dTo7f0405deIndex8 = 8;
    public static final int attrSet01010034To7f040358Index2 = 2;
    /**
     * attrSet010100c4To7f0404bd has twelve entries. Position 0 reads 16842948 (0x010100c4), which
     * is also the single entry of attrSet010100c4.
     */
    public static final int attrSet010100c4To7f0404bdIndex0 = 0;
    public static final int attrSet0101000eTo7f0404e5Index4 = 4;
    public static final int attrSet0101000eTo7f0404e5Index56 = 56;
    public static final int attrSet01010140To7f04048eIndex1 = 1;
    public static final int attrSet01010034To7f040556Index19 = 19;
    public static final int attrSet7f040150To7f04058dIndex17 = 17;
    public static final int attrSet0101020dTo7f0405deIndex9 = 9;
    /**
     * attrSet7f0405bd has a single entry, 2130970045, so position 0 is its only valid position.
     */
    public static final int attrSet7f0405bdIndex0 = 0;
    public static final int attrSet0101000eTo7f0404e5Index5 = 5;
    public static final int attrSet0101000eTo7f0404e5Index57 = 57;
    public static final int attrSet01010140To7f04048eIndex2 = 2;
    public static final int attrSet01010034To7f040556Index20 = 20;
    public static final int attrSet7f040150To7f04058dIndex18 = 18;
    public static final int attrSet0101020dTo7f0405deIndex10 = 10;
    public static final int attrSet0101000eTo7f0404e5Index6 = 6;
    public static final int attrSet0101000eTo7f0404e5Index58 = 58;
    /**
     * attrSet7f04034fTo7f040351 holds three consecutive IDs, 2130969423 to 2130969425, with a
     * constant for each position from 0 to 2.
     */
    public static final int attrSet7f04034fTo7f040351Index0 = 0;
    public static final int attrSet01010034To7f040556Index21 = 21;
    public static final int attrSet7f040150To7f04058dIndex19 = 19;
    /**
     * Position 0 of attrSet7f04036cTo7f04057e reads 2130969452 (0x7f04036c, where 0x36c is 876).
     */
    public static final int attrSet7f04036cTo7f04057eIndex0 = 0;
    /**
     * attrSet7f040076 holds only 2130968694. That ID falls between positions 8 and 9 of
     * attrSet0101011fTo7f040492 but is not an entry of that set.
     */
    public static final int attrSet7f040076Index0 = 0;
    public static final int attrSet0101000eTo7f0404e5Index7 = 7;
    public static final int attrSet0101000eTo7f0404e5Index59 = 59;
    public static final int attrSet7f04034fTo7f040351Index1 = 1;
    /**
     * Position 0 of attrSet0101011fTo7f040492 reads 16843039, which is 0x0101011f (0x11f is 287).
     * The same ID also opens the two OfN sets that end at 7f04048e.
     */
    public static final int attrSet0101011fTo7f040492Index0 = 0;
    public static final int attrSet01010034To7f040556Index22 = 22;
    public static final int attrSet7f040150To7f04058dIndex20 = 20;
    public static final int attrSet010101b7To7f0402ecIndex0 = 0;
    public static final int attrSet7f04036cTo7f04057eIndex1 = 1;
    /**
     * Position 0 of attrSet7f0404f8To7f040514 reads 2130969848, which is 0x7f0404f8 (0x4f8 is
     * 1272).
     */
    public static final int attrSet7f0404f8To7f040514Index0 = 0;
    public static final int attrSet0101000eTo7f0404e5Index8 = 8;
    public static final int attrSet0101000eTo7f0404e5Index60 = 60;
    public static final int attrSet7f04034fTo7f040351Index2 = 2;
    public static final int attrSet0101011fTo7f040492Index1 = 1;
    public static final int attrSet01010034To7f040556Index23 = 23;
    public static final int attrSet7f040150To7f04058dIndex21 = 21;
    /**
     * Positions 0 and 1 of attrSet7f0402c2To7f0405a3 read 2130969282 and 2130969286; position 2
     * holds the set's last ID.
     */
    public static final int attrSet7f0402c2To7f0405a3Index0 = 0;
    public static final int attrSet010101b7To7f0402ecIndex1 = 1;
    public static final int attrSet7f04036cTo7f04057eIndex2 = 2;
    public static final int attrSet7f0404f8To7f040514Index1 = 1;
    public static final int attrSet0101000eTo7f0404e5Index9 = 9;
    public static final int attrSet0101000eTo7f0404e5Index61 = 61;
    public static final int attrSet0101011fTo7f040492Index2 = 2;
    public static final int attrSet01010034To7f040556Index24 = 24;
    public static final int attrSet7f040150To7f04058dIndex22 = 22;
    public static final int attrSet7f0402c2To7f0405a3Index1 = 1;
    public static final int attrSet010101b7To7f0402ecIndex2 = 2;
    public static final int attrSet7f04036cTo7f04057eIndex3 = 3;
    public static final int attrSet7f0404f8To7f040514Index2 = 2;
    public static final int attrSet0101000eTo7f0404e5Index10 = 10;
    /**
     * Position 64 of attrSet0101000eTo7f0404e5 reads 2130969792, the first ID after the pair
     * 2130969734 and 2130969742 at positions 62 and 63.
     */
    public static final int attrSet0101000eTo7f0404e5Index64 = 64;

    // Attribute sets, named by their first and last attribute ID.

    public static final int[] attrSet7f04004fTo7f04058bOf29 = { 2130968655, 2130968662, 2130968663, 2130969001, 2130969002, 2130969003, 2130969004, 2130969005, 2130969006, 2130969047, 2130969075, 2130969076, 2130969109, 2130969235, 2130969243, 2130969249, 2130969250, 2130969254, 2130969283, 2130969306, 2130969451, 2130969588, 2130969645, 2130969653, 2130969654, 2130969820, 2130969826, 2130969981, 2130969995 };
    /**
     * attrSet010100b3 holds one ID, 16842931, which is 0x010100b3 (0xb3 is 179). The same ID opens
     * attrSet010100b3To7f040345, attrSet010100b3To01010181 and attrSet010100b3To7f040595.
     */
    public static final int[] attrSet010100b3 = { 16842931 };
    /**
     * attrSet0101013f holds 16843071, which is also position 0 of attrSet0101013fTo7f0401b5.
     */
    public static final int[] attrSet0101013f = { 16843071 };
    /**
     * emptyAttrSet has length 0, so any index read from it throws ArrayIndexOutOfBoundsException,
     * and a loop over it runs zero times.
     */
    public static final int[] emptyAttrSet = {  };
    /**
     * This six-entry set shares its first ID, 2130968655, and its last ID, 2130969995, with the
     * 29-entry set above it, so its name carries its length. 2130968655 is 0x7f04004f (0x4f is
     * 79).
     */
    public static final int[] attrSet7f04004fTo7f04058bOf6 = { 2130968655, 2130968662, 2130968908, 2130969235, 2130969826, 2130969995 };
    /**
     * A two-entry set: 2130969139 is 0x7f040233 and 2130969290 is 0x7f0402ca, so its two entries
     * are exactly the end points in its name.
     */
    public static final int[] attrSet7f040233To7f0402ca = { 2130969139, 2130969290 };
    /**
     * Puts one ID below 0x7f000000, 16842994, ahead of seven 0x7f04 IDs. Each set here lists its
     * IDs in ascending order, so in a mixed set the lower IDs always come first and the first and
     * last IDs in a name are the smallest and largest entries.
     */
    public static final int[] attrSet010100f2To7f0404a6 = { 16842994, 2130968732, 2130968735, 2130969439, 2130969440, 2130969583, 2130969757, 2130969766 };
    /**
     * Holds only IDs below 0x7f000000, so both ends of its name begin with 0101. Entry for entry
     * it equals attrSet0101011cTo0101030dCopy.
     */
    public static final int[] attrSet0101011cTo0101030d = { 16843036, 16843156, 16843157, 16843158, 16843532, 16843533 };
    public static final int[] attrSet010100d0To01010199 = { 16842960, 16843161 };
    public static final int[] attrSet01010199To0101044b = { 16843161, 16843849, 16843850, 16843851 };
    /**
     * The nine entries that the constants attrSet010100d4To7f0404d2Index0 to Index8 read. Three
     * IDs below 0x7f000000 come first, then six 0x7f04 IDs.
     */
    public static final int[] attrSet010100d4To7f0404d2 = { 16842964, 16843919, 16844096, 2130969109, 2130969140, 2130969428, 2130969429, 2130969430, 2130969810 };
    public static final int[] attrSet7f0404c8To7f0404cf = { 2130969800, 2130969801, 2130969806, 2130969807 };
    /**
     * Three consecutive IDs, read by the constants for positions 0 to 2.
     */
    public static final int[] attrSet7f04034fTo7f040351 = { 2130969423, 2130969424, 2130969425 };
    /**
     * Has the same content as emptyAttrSet, but it is a separate array object, because each array
     * initializer creates its own array. Arrays.equals treats the two as equal; == does not.
     */
    public static final int[] emptyAttrSetCopy = {  };
    public static final int[] attrSet01010119To7f04057b = { 16843033, 2130969788, 2130969978, 2130969979 };
    public static final int[] attrSet01010142To7f040575 = { 16843074, 2130969971, 2130969972, 2130969973 };
    /**
     * final fixes the reference held by each array field, not the elements. A write to any element
     * changes the value for every reader of this class, and it moves the ID that a position
     * constant reads.
     */
    public static final int[] attrSet01010034To01010393 = { 16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667 };
    /**
     * Has 22 entries. It shares its first ID, 16842804, with the other sets whose names begin
     * 01010034. Its last two IDs, 2130969882 and 2130969937, also end attrSet01010095To7f040551.
     */
    public static final int[] attrSet01010034To7f040551 = { 16842804, 2130968648, 2130968649, 2130968650, 2130968651, 2130968652, 2130969088, 2130969089, 2130969090, 2130969091, 2130969093, 2130969094, 2130969095, 2130969096, 2130969113, 2130969174, 2130969210, 2130969219, 2130969338, 2130969432, 2130969882, 2130969937 };
    /**
     * Starts with two IDs below 0x7f000000; every later entry is a 0x7f04 ID. Its last ten IDs are
     * the consecutive run 2130970066 to 2130970075, ending at 0x7f0405db.
     */
    public static final int[] attrSet01010057To7f0405db = { 16842839, 16842926, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968591, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968609, 2130968610, 2130968611, 2130968617, 2130968620, 2130968621, 2130968622, 2130968623, 2130968646, 2130968703, 2130968724, 2130968725, 2130968726, 2130968727, 2130968728, 2130968737, 2130968738, 2130968854, 2130968865, 2130968921, 2130968922, 2130968923, 2130968925, 2130968926, 2130968927, 2130968928, 2130968953, 2130968955, 2130968978, 2130969016, 2130969071, 2130969072, 2130969073, 2130969078, 2130969083, 2130969101, 2130969102, 2130969105, 2130969106, 2130969107, 2130969249, 2130969277, 2130969435, 2130969436, 2130969437, 2130969438, 2130969441, 2130969442, 2130969443, 2130969444, 2130969445, 2130969446, 2130969447, 2130969448, 2130969449, 2130969616, 2130969617, 2130969618, 2130969644, 2130969646, 2130969665, 2130969669, 2130969670, 2130969671, 2130969711, 2130969726, 2130969727, 2130969728, 2130969776, 2130969777, 2130969846, 2130969905, 2130969907, 2130969908, 2130969909, 2130969911, 2130969912, 2130969913, 2130969914, 2130969925, 2130969926, 2130969998, 2130969999, 2130970001, 2130970002, 2130970050, 2130970066, 2130970067, 2130970068, 2130970069, 2130970070, 2130970071, 2130970072, 2130970073, 2130970074, 2130970075 };
    /**
     * The 27 entries that the constants attrSet7f040044To7f0405c1Index0 to Index26 read. Its last
     * entry, 2130970049, is 0x7f0405c1.
     */
    public static final int[] attrSet7f040044To7f0405c1 = { 2130968644, 2130968656, 2130968666, 2130968667, 2130968668, 2130968669, 2130968670, 2130968672, 2130968673, 2130968674, 2130968675, 2130968676, 2130968677, 2130968678, 2130968679, 2130968680, 2130968681, 2130968682, 2130969251, 2130969252, 2130969337, 2130969511, 2130969516, 2130969595, 2130969597, 2130970048, 2130970049 };
    /**
     * Ten entries. One ID below 0x7f000000 sits at position 0, and 2130970020 (0x7f0405a4) sits at
     * position 9.
     */
    public static final int[] attrSet01010139To7f0405a4 = { 16843065, 2130969240, 2130969284, 2130969289, 2130969527, 2130969749, 2130969751, 2130970010, 2130970013, 2130970020 };
    public static final int[] attrSet7f04002bTo7f040451 = { 2130968619, 2130968664, 2130969109, 2130969158, 2130969159, 2130969160, 2130969161, 2130969162, 2130969163, 2130969164, 2130969244, 2130969521, 2130969587, 2130969608, 2130969610, 2130969611, 2130969681 };
    public static final int[] attrSet01010140To7f04048e = { 16843072, 2130968984, 2130969300, 2130969734, 2130969742 };
    /**
     * The 24 entries read by the attrSet0101011fTo7f040492Index constants. The three IDs 16843039,
     * 16843040 and 16843840 come first, so the 0x7f04 IDs start at position 3.
     */
    public static final int[] attrSet0101011fTo7f040492 = { 16843039, 16843040, 16843840, 2130968664, 2130968689, 2130968690, 2130968691, 2130968692, 2130968693, 2130968695, 2130968696, 2130968697, 2130968698, 2130969227, 2130969458, 2130969459, 2130969460, 2130969608, 2130969610, 2130969611, 2130969615, 2130969734, 2130969742, 2130969746 };
    public static final int[] attrSet7f040030 = { 2130968624 };
    public static final int[] attrSet7f040440To7f040491 = { 2130969664, 2130969745 };
    /**
     * Has 13 entries. Its last five, 2130969007, 2130969008, 2130969010, 2130969011 and 2130969013
     * at positions 8 to 12, also occur in attrSet7f0401afTo7f0404d5 at positions 0, 1, 3, 4 and 6.
     * A shared ID can therefore sit at a different position in each set.
     */
    public static final int[] attrSet0101013fTo7f0401b5 = { 16843071, 16843072, 2130968830, 2130968831, 2130968832, 2130968834, 2130968835, 2130968836, 2130969007, 2130969008, 2130969010, 2130969011, 2130969013 };
    /**
     * Eleven consecutive IDs, 2130968838 through 2130968848; this is the set that the constant
     * attrSet7f040106To7f040110Index0 reads.
     */
    public static final int[] attrSet7f040106To7f040110 = { 2130968838, 2130968839, 2130968840, 2130968841, 2130968842, 2130968843, 2130968844, 2130968845, 2130968846, 2130968847, 2130968848 };
    public static final int[] attrSet01010108To7f040115 = { 16843016, 2130968851, 2130968852, 2130968853 };
    /**
     * The 42 entries read by the attrSet01010034To7f040556Index constants. Each constant depends
     * on this exact order: an entry inserted or removed before position k shifts every later slot
     * by one, so the constants for those slots would then read a different ID.
     */
    public static final int[] attrSet01010034To7f040556 = { 16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968857, 2130968858, 2130968862, 2130968863, 2130968866, 2130968867, 2130968868, 2130968870, 2130968871, 2130968872, 2130968873, 2130968874, 2130968875, 2130968876, 2130968881, 2130968882, 2130968883, 2130968885, 2130968901, 2130968902, 2130968903, 2130968904, 2130968905, 2130968906, 2130968907, 2130969126, 2130969241, 2130969259, 2130969268, 2130969684, 2130969734, 2130969742, 2130969754, 2130969927, 2130969942 };
    public static final int[] attrSet7f040118To7f0404a8 = { 2130968856, 2130968877, 2130968878, 2130968879, 2130969731, 2130969767, 2130969768 };
    public static final int[] attrSet7f0402c5To7f0402c8 = { 2130969285, 2130969287, 2130969288 };
    /**
     * The two end points 0x7f040141 and 0x7f040144 are its only entries.
     */
    public static final int[] attrSet7f040141To7f040144 = { 2130968897, 2130968900 };
    public static final int[] attrSet7f040142To7f040484 = { 2130968898, 2130969489, 2130969732 };
    /**
     * The 24 entries read by the attrSet7f040150To7f04058dIndex constants for positions 0 to 23.
     */
    public static final int[] attrSet7f040150To7f04058d = { 2130968912, 2130968913, 2130968914, 2130969014, 2130969142, 2130969143, 2130969144, 2130969145, 2130969146, 2130969147, 2130969148, 2130969149, 2130969157, 2130969222, 2130969515, 2130969705, 2130969707, 2130969811, 2130969981, 2130969983, 2130969984, 2130969991, 2130969994, 2130969997 };
    public static final int[] attrSet7f040309To7f04030a = { 2130969353, 2130969354 };
    public static final int[] attrSet010101a5To7f0402f1 = { 16843173, 16843551, 16844359, 2130968625, 2130969329 };
    public static final int[] attrSet01010107To7f0400a4 = { 16843015, 2130968729, 2130968739, 2130968740 };
    /**
     * Has no position constant here. Its run 2130969355 to 2130969400 is also present in
     * attrSet010100c4To7f040353. attrSet010100c4To7f0405ab lacks 2130969373 and 2130969396 from
     * that run, so positions after those points differ between the sets.
     */
    public static final int[] attrSet010100c4To7f0405c7 = { 16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968630, 2130968633, 2130968684, 2130968685, 2130968686, 2130968850, 2130968989, 2130968990, 2130969087, 2130969190, 2130969191, 2130969192, 2130969193, 2130969194, 2130969195, 2130969196, 2130969197, 2130969198, 2130969199, 2130969200, 2130969201, 2130969202, 2130969204, 2130969205, 2130969206, 2130969207, 2130969208, 2130969230, 2130969355, 2130969356, 2130969357, 2130969358, 2130969359, 2130969360, 2130969361, 2130969362, 2130969363, 2130969364, 2130969365, 2130969366, 2130969367, 2130969368, 2130969369, 2130969370, 2130969371, 2130969372, 2130969373, 2130969374, 2130969375, 2130969376, 2130969377, 2130969378, 2130969379, 2130969380, 2130969381, 2130969382, 2130969383, 2130969384, 2130969385, 2130969386, 2130969387, 2130969388, 2130969389, 2130969390, 2130969391, 2130969392, 2130969393, 2130969394, 2130969395, 2130969396, 2130969397, 2130969398, 2130969399, 2130969400, 2130969402, 2130969403, 2130969404, 2130969405, 2130969406, 2130969407, 2130969408, 2130969409, 2130969410, 2130969414, 2130969427, 2130969577, 2130969578, 2130969624, 2130969631, 2130969637, 2130969659, 2130969660, 2130969661, 2130970023, 2130970025, 2130970027, 2130970055 };
    public static final int[] attrSet010100c4To7f040353 = { 16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996, 16842997, 16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843699, 16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130968684, 2130968685, 2130968686, 2130968850, 2130968889, 2130968890, 2130968891, 2130968892, 2130968893, 2130968986, 2130968989, 2130968990, 2130969190, 2130969191, 2130969192, 2130969193, 2130969194, 2130969195, 2130969196, 2130969197, 2130969198, 2130969199, 2130969200, 2130969201, 2130969202, 2130969204, 2130969205, 2130969206, 2130969207, 2130969208, 2130969230, 2130969346, 2130969355, 2130969356, 2130969357, 2130969358, 2130969359, 2130969360, 2130969361, 2130969362, 2130969363, 2130969364, 2130969365, 2130969366, 2130969367, 2130969368, 2130969369, 2130969370, 2130969371, 2130969372, 2130969373, 2130969374, 2130969375, 2130969376, 2130969377, 2130969378, 2130969379, 2130969380, 2130969381, 2130969382, 2130969383, 2130969384, 2130969385, 2130969386, 2130969387, 2130969388, 2130969389, 2130969390, 2130969391, 2130969392, 2130969393, 2130969394, 2130969395, 2130969396, 2130969397, 2130969398, 2130969399, 2130969400, 2130969402, 2130969403, 2130969404, 2130969405, 2130969406, 2130969407, 2130969408, 2130969409, 2130969410, 2130969414, 2130969422, 2130969427 };
    public static final int[] attrSet7f0401a7To7f040424 = { 2130968999, 2130969636 };
    /**
     * Lists the same run as attrSet010100c4To7f0405c7 except 2130969373 and 2130969396. An index
     * found for an ID in one of these sets does not carry over to the other.
     */
    public static final int[] attrSet010100c4To7f0405ab = { 16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968630, 2130968633, 2130968684, 2130968685, 2130968686, 2130968850, 2130968985, 2130968989, 2130968990, 2130969067, 2130969087, 2130969190, 2130969191, 2130969192, 2130969193, 2130969194, 2130969195, 2130969196, 2130969197, 2130969198, 2130969199, 2130969200, 2130969201, 2130969202, 2130969204, 2130969205, 2130969206, 2130969207, 2130969208, 2130969230, 2130969355, 2130969356, 2130969357, 2130969358, 2130969359, 2130969360, 2130969361, 2130969362, 2130969363, 2130969364, 2130969365, 2130969366, 2130969367, 2130969368, 2130969369, 2130969370, 2130969371, 2130969372, 2130969374, 2130969375, 2130969376, 2130969377, 2130969378, 2130969379, 2130969380, 2130969381, 2130969382, 2130969383, 2130969384, 2130969385, 2130969386, 2130969387, 2130969388, 2130969389, 2130969390, 2130969391, 2130969392, 2130969393, 2130969394, 2130969395, 2130969397, 2130969398, 2130969399, 2130969400, 2130969402, 2130969403, 2130969404, 2130969405, 2130969406, 2130969407, 2130969408, 2130969409, 2130969410, 2130969414, 2130969427, 2130969577, 2130969578, 2130969624, 2130969631, 2130969637, 2130969661, 2130970025, 2130970027 };
    public static final int[] attrSet7f0402f0To7f0404d1 = { 2130969328, 2130969809 };
    public static final int[] attrSet010100b3To7f040345 = { 16842931, 2130969349, 2130969350, 2130969352, 2130969401, 2130969412, 2130969413 };
    public static final int[] attrSet7f040043To7f0403b4 = { 2130968643, 2130969041, 2130969042, 2130969043, 2130969044, 2130969045, 2130969046, 2130969048, 2130969049, 2130969050, 2130969524 };
    public static final int[] attrSet7f040040To7f04055e = { 2130968640, 2130968642, 2130968683, 2130968920, 2130969092, 2130969226, 2130969775, 2130969950 };
    public static final int[] attrSet7f040215 = { 2130969109 };
    /**
     * Seven entries, from 2130968911 (0x7f04014f) to 2130969759 (0x7f04049f), read by the
     * attrSet7f04014fTo7f04049fIndex constants.
     */
    public static final int[] attrSet7f04014fTo7f04049f = { 2130968911, 2130969109, 2130969150, 2130969151, 2130969241, 2130969754, 2130969759 };
    /**
     * Two consecutive IDs; its first entry is the only entry of attrSet7f04006f.
     */
    public static final int[] attrSet7f04006fTo7f040070 = { 2130968687, 2130968688 };
    /**
     * Has 17 entries and ends at 2130970043, which is 0x7f0405bb.
     */
    public static final int[] attrSet0101000eTo7f0405bb = { 16842766, 2130968664, 2130968665, 2130968702, 2130969109, 2130969126, 2130969165, 2130969166, 2130969241, 2130969253, 2130969514, 2130969651, 2130969684, 2130969734, 2130969742, 2130969754, 2130970043 };
    public static final int[] attrSet7f04006f = { 2130968687 };
    public static final int[] attrSet7f0402e5To7f040359 = { 2130969317, 2130969433 };
    public static final int[] attrSet7f04027bTo7f040281 = { 2130969211, 2130969212, 2130969213, 2130969214, 2130969215, 2130969216, 2130969217 };
    public static final int[] attrSet01010532To7f0405b0 = { 16844082, 16844083, 16844095, 16844143, 16844144, 2130969209, 2130969218, 2130969219, 2130969220, 2130970032 };
    /**
     * Three entries read by the constants for positions 0 to 2, two low IDs and then 2130969224.
     */
    public static final int[] attrSet01010109To7f040288 = { 16843017, 16843264, 2130969224 };
    /**
     * Shares both end points, 16842755 and 16842961, with attrSet01010003To010100d1Of2. This set
     * adds 16842960 at position 1, so 16842961 sits at position 2 here but at position 1 in the
     * two-entry set.
     */
    public static final int[] attrSet01010003To010100d1Of3 = { 16842755, 16842960, 16842961 };
    public static final int[] attrSet01010003To010100d1Of2 = { 16842755, 16842961 };
    public static final int[] attrSet0101019dTo01010513 = { 16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051 };
    public static final int[] attrSet010101a5To01010514 = { 16843173, 16844052 };
    public static final int[] attrSet7f040033To7f0405c9 = { 2130968627, 2130968699, 2130968721, 2130969015, 2130969036, 2130969278, 2130969279, 2130969280, 2130969281, 2130969606, 2130969686, 2130969687, 2130969702, 2130970057 };
    public static final int[] attrSet7f040372To7f04040f = { 2130969458, 2130969459, 2130969460, 2130969608, 2130969610, 2130969611, 2130969613, 2130969615 };
    public static final int[] attrSet0101031fTo7f0405ab = { 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130969040, 2130969225, 2130969577, 2130969579, 2130970023, 2130970025, 2130970027 };
    /**
     * Has 21 entries and shares its first 16 entries with attrSet0101031fTo7f0405ce. It ends with
     * 2130970059 to 2130970063, whereas that set ends with 2130970058 to 2130970062.
     */
    public static final int[] attrSet0101031fTo7f0405cf = { 16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130969040, 2130969225, 2130969577, 2130969579, 2130970025, 2130970027, 2130970059, 2130970060, 2130970061, 2130970062, 2130970063 };
    public static final int[] attrSet7f0401d0To7f0405a9 = { 2130969040, 2130969087, 2130969225, 2130969326, 2130969579, 2130969624, 2130969626, 2130969627, 2130969628, 2130969629, 2130969769, 2130970025 };
    /**
     * The second of the two 21-entry sets that start at 0101031f. Positions 16 to 20 read
     * 2130970058 to 2130970062, one lower than the same positions in attrSet0101031fTo7f0405cf.
     */
    public static final int[] attrSet0101031fTo7f0405ce = { 16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130969040, 2130969225, 2130969577, 2130969579, 2130970025, 2130970027, 2130970058, 2130970059, 2130970060, 2130970061, 2130970062 };
    public static final int[] attrSet7f040289To7f0405c6 = { 2130969225, 2130969579, 2130969580, 2130969581, 2130969598, 2130969600, 2130969601, 2130970029, 2130970030, 2130970031, 2130970052, 2130970053, 2130970054 };
    public static final int[] attrSet010100c4To7f0403ba = { 16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702, 2130968684, 2130968685, 2130968686, 2130968850, 2130968989, 2130968990, 2130969230, 2130969355, 2130969356, 2130969357, 2130969358, 2130969359, 2130969360, 2130969361, 2130969362, 2130969363, 2130969364, 2130969365, 2130969366, 2130969367, 2130969368, 2130969369, 2130969370, 2130969371, 2130969372, 2130969373, 2130969374, 2130969375, 2130969376, 2130969377, 2130969378, 2130969379, 2130969380, 2130969381, 2130969382, 2130969383, 2130969384, 2130969385, 2130969386, 2130969387, 2130969388, 2130969390, 2130969391, 2130969392, 2130969393, 2130969394, 2130969395, 2130969396, 2130969397, 2130969398, 2130969399, 2130969400, 2130969402, 2130969403, 2130969404, 2130969405, 2130969406, 2130969407, 2130969408, 2130969409, 2130969410, 2130969414, 2130969427, 2130969513, 2130969518, 2130969526, 2130969530 };
    public static final int[] attrSet010100afTo7f040498 = { 16842927, 16842948, 16843046, 16843047, 16843048, 2130969076, 2130969081, 2130969519, 2130969752 };
    /**
     * Four entries, all below 0x7f000000, from 16842931 (0x010100b3) to 16843137 (0x01010181).
     */
    public static final int[] attrSet010100b3To01010181 = { 16842931, 16842996, 16842997, 16843137 };
    /**
     * The three entries read by the attrSet7f0402c2To7f0405a3Index constants.
     */
    public static final int[] attrSet7f0402c2To7f0405a3 = { 2130969282, 2130969286, 2130970019 };
    public static final int[] attrSet010102acTo010102ad = { 16843436, 16843437 };
    public static final int[] attrSet7f040051To7f040058 = { 2130968657, 2130968658, 2130968659, 2130968660, 2130968664 };
    public static final int[] attrSet7f040375To7f04037a = { 2130969461, 2130969462, 2130969463, 2130969464, 2130969465, 2130969466 };
    /**
     * Seven entries read by the constants for positions 0 to 6. Two low IDs come first, then five
     * 0x7f04 IDs.
     */
    public static final int[] attrSet01010220To7f0404a5 = { 16843296, 16843916, 2130969100, 2130969762, 2130969763, 2130969764, 2130969765 };
    /**
     * The 22 entries read by the attrSet010100d4To7f04058cIndex constants. Positions 6 and 7,
     * 2130968664 and 2130968665, are also the last two entries of attrSet010100d4To7f040059.
     */
    public static final int[] attrSet010100d4To7f04058c = { 16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968664, 2130968665, 2130969024, 2130969109, 2130969254, 2130969260, 2130969261, 2130969267, 2130969270, 2130969271, 2130969684, 2130969734, 2130969742, 2130969812, 2130969813, 2130969996 };
    /**
     * Four entries. Positions 2 and 3, 2130969731 and 2130969768, also end
     * attrSet7f040118To7f0404a8.
     */
    public static final int[] attrSet0101000eTo7f0404a8 = { 16842766, 2130968855, 2130969731, 2130969768 };
    /**
     * Eleven entries ending at 2130970078 (0x7f0405de); position 1 holds 2130968664.
     */
    public static final int[] attrSet0101020dTo7f0405de = { 16843277, 2130968664, 2130969054, 2130969055, 2130969056, 2130969057, 2130969593, 2130969666, 2130970076, 2130970077, 2130970078 };
    /**
     * Ten entries, each read by a constant: four low IDs, then six 0x7f04 IDs.
     */
    public static final int[] attrSet010101b7To7f0402ec = { 16843191, 16843192, 16843193, 16843194, 2130969298, 2130969310, 2130969311, 2130969318, 2130969319, 2130969324 };
    /**
     * 13 entries, from 16843237 (0x010101e5) to 2130969813 (0x7f0404d5).
     */
    public static final int[] attrSet010101e5To7f0404d5 = { 16843237, 2130968833, 2130968857, 2130968859, 2130968860, 2130968861, 2130968862, 2130969684, 2130969734, 2130969742, 2130969802, 2130969812, 2130969813 };
    /**
     * Eleven entries; the last, 2130970045, is also the only ID in attrSet7f0405bd.
     */
    public static final int[] attrSet01010107To7f0405bd = { 16843015, 2130968729, 2130968731, 2130968733, 2130968734, 2130968739, 2130968849, 2130968864, 2130969128, 2130969135, 2130970045 };
    public static final int[] attrSet7f0404cbTo7f0404cd = { 2130969803, 2130969805 };
    public static final int[] attrSet7f0401f5To7f0402fb = { 2130969077, 2130969079, 2130969080, 2130969082, 2130969339 };
    /**
     * Two entries: 2130968739, which is position 5 of attrSet01010107To7f0405bd, then 2130970045.
     */
    public static final int[] attrSet7f0400a3To7f0405bd = { 2130968739, 2130970045 };
    /**
     * The pair 2130969734 and 2130969742, which also ends several longer sets at other positions.
     */
    public static final int[] attrSet7f040486To7f04048e = { 2130969734, 2130969742 };
    public static final int[] attrSet7f040564To7f0405a0 = { 2130969956, 2130969957, 2130969958, 2130969959, 2130970014, 2130970015, 2130970016 };
    /**
     * Three entries. Its last two match the last two of attrSet01010034To7f040358.
     */
    public static final int[] attrSet010104b6To7f040358 = { 16843958, 16844159, 2130969432 };
    public static final int[] attrSet01010034To7f040358 = { 16842804, 16844159, 2130969432 };
    /**
     * Starts with 2130968664 (0x7f040058). That ID is the last entry of attrSet7f040051To7f040058
     * and position 3 of attrSet0101011fTo7f040492.
     */
    public static final int[] attrSet7f040058To7f0402ef = { 2130968664, 2130968899, 2130969327 };
    /**
     * Five entries read by the constants for positions 0 to 4.
     */
    public static final int[] attrSet7f04036cTo7f04057e = { 2130969452, 2130969454, 2130969587, 2130969821, 2130969982 };
    /**
     * Six entries, all below 0x7f000000, ending at 16843232 (0x010101e0).
     */
    public static final int[] attrSet0101000eTo010101e0 = { 16842766, 16842960, 16843156, 16843230, 16843231, 16843232 };
    public static final int[] attrSet01010002To7f040594 = { 16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130968592, 2130968612, 2130968614, 2130968626, 2130969000, 2130969270, 2130969271, 2130969596, 2130969750, 2130970004 };
    public static final int[] attrSet010100aeTo7f0404d6 = { 16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969650, 2130969814 };
    public static final int[] attrSet7f0403bbTo7f0403c0 = { 2130969531, 2130969532, 2130969533, 2130969534, 2130969535, 2130969536 };
    public static final int[] attrSet7f040036To7f0405a9 = { 2130968630, 2130968633, 2130969087, 2130969576, 2130969578, 2130969624, 2130969659, 2130969660, 2130969661, 2130970025 };
    public static final int[] attrSet7f0403ffTo7f040402 = { 2130969599, 2130969602 };
    public static final int[] attrSet7f04003cTo7f04049b = { 2130968636, 2130969037, 2130969346, 2130969537, 2130969577, 2130969755 };
    public static final int[] attrSet7f0401e2To7f040303 = { 2130969058, 2130969347 };
    public static final int[] attrSet7f040517To7f040519 = { 2130969879, 2130969880, 2130969881 };
    /**
     * Five entries: three low IDs, then 2130969457 and 2130969734.
     */
    public static final int[] attrSet01010155To7f040486 = { 16843093, 16843097, 16843173, 2130969457, 2130969734 };
    /**
     * The 16 entries read by the attrSet7f040027To7f0403b0Index constants for positions 0 to 15.
     */
    public static final int[] attrSet7f040027To7f0403b0 = { 2130968615, 2130968664, 2130969109, 2130969296, 2130969297, 2130969302, 2130969303, 2130969307, 2130969308, 2130969309, 2130969321, 2130969322, 2130969323, 2130969324, 2130969336, 2130969520 };
    public static final int[] attrSet7f040291To7f04048e = { 2130969233, 2130969305, 2130969522, 2130969608, 2130969613, 2130969615, 2130969734, 2130969742 };
    public static final int[] attrSet010100b3To7f040595 = { 16842931, 16842964, 16842973, 16843039, 2130968705, 2130969079, 2130969080, 2130969098, 2130969109, 2130969233, 2130969297, 2130969299, 2130969301, 2130969302, 2130969303, 2130969304, 2130969309, 2130969310, 2130969311, 2130969312, 2130969313, 2130969314, 2130969315, 2130969316, 2130969320, 2130969322, 2130969324, 2130969325, 2130969520, 2130969734, 2130969742, 2130969815, 2130969816, 2130969817, 2130969818, 2130970005 };
    public static final int[] attrSet7f040140To7f040515 = { 2130968896, 2130969877 };
    public static final int[] attrSet7f040045To7f040598 = { 2130968645, 2130969084, 2130969085, 2130969086, 2130969431, 2130969508, 2130969517, 2130969582, 2130969591, 2130969604, 2130969685, 2130969783, 2130969784, 2130969785, 2130969786, 2130969787, 2130970006, 2130970007, 2130970008 };
    public static final int[] attrSet01010176To7f040405 = { 16843126, 16843465, 2130969605 };
    public static final int[] attrSet7f0404c7 = { 2130969799 };
    public static final int[] attrSet010100dcTo7f0405c7 = { 16842972, 16843551, 2130969389, 2130969577, 2130970055 };
    public static final int[] attrSet7f040391 = { 2130969489 };
    public static final int[] attrSet7f0403b8To7f0405bf = { 2130969528, 2130970047 };
    public static final int[] attrSet7f040407To7f04040e = { 2130969607, 2130969614 };
    /**
     * Twelve entries: three low IDs, then nine 0x7f04 IDs ending at 2130969789 (0x7f0404bd).
     */
    public static final int[] attrSet010100c4To7f0404bd = { 16842948, 16842987, 16842993, 2130969167, 2130969168, 2130969169, 2130969170, 2130969171, 2130969348, 2130969683, 2130969774, 2130969789 };
    public static final int[] attrSet7f0402cb = { 2130969291 };
    /**
     * A single entry, 2130968694 (0x7f040076), read at position 0.
     */
    public static final int[] attrSet7f040076 = { 2130968694 };
    public static final int[] attrSet01010034To7f04057c = { 16842804, 16843087, 16843088, 2130968664, 2130969059, 2130969062, 2130969109, 2130969223, 2130969242, 2130969587, 2130969812, 2130969813, 2130969980 };
    public static final int[] attrSet01010034To7f0405c8 = { 16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364, 2130968631, 2130968632, 2130968647, 2130968654, 2130968664, 2130968901, 2130968983, 2130969061, 2130969228, 2130969233, 2130969242, 2130969272, 2130969345, 2130969662, 2130969663, 2130969708, 2130969709, 2130969710, 2130969819, 2130969830, 2130970044, 2130970056 };
    /**
     * Ten entries read by the constants for positions 0 to 9. The list skips 2130969024 between
     * positions 4 and 5.
     */
    public static final int[] attrSet7f0401bbTo7f0401c5 = { 2130969019, 2130969020, 2130969021, 2130969022, 2130969023, 2130969025, 2130969026, 2130969027, 2130969028, 2130969029 };
    /**
     * Eleven entries: seven consecutive IDs from 2130969007, then four higher IDs.
     */
    public static final int[] attrSet7f0401afTo7f0404d5 = { 2130969007, 2130969008, 2130969009, 2130969010, 2130969011, 2130969012, 2130969013, 2130969734, 2130969742, 2130969812, 2130969813 };
    /**
     * The eight-entry set; its Of8 suffix separates it from the ten-entry set with the same end
     * points.
     */
    public static final int[] attrSet0101011fTo7f04048eOf8 = { 16843039, 16843040, 16843840, 2130968664, 2130968689, 2130969018, 2130969734, 2130969742 };
    /**
     * Has 30 entries. Its last ID, 2130970019, also sits at position 2 of
     * attrSet7f0402c2To7f0405a3.
     */
    public static final int[] attrSet0101000eTo7f0405a3 = { 16842766, 16842788, 16843078, 16843486, 16843487, 2130969231, 2130969232, 2130969330, 2130969334, 2130969529, 2130969953, 2130969954, 2130969955, 2130969960, 2130969961, 2130969962, 2130969966, 2130969967, 2130969968, 2130969969, 2130969970, 2130969974, 2130969975, 2130969976, 2130970010, 2130970011, 2130970012, 2130970017, 2130970018, 2130970019 };
    public static final int[] attrSet7f0404abTo7f0404ad = { 2130969771, 2130969772, 2130969773 };
    /**
     * The ten-entry set with the same end points as attrSet0101011fTo7f04048eOf8, read by the Of10
     * position constants 0 to 9.
     */
    public static final int[] attrSet0101011fTo7f04048eOf10 = { 16843039, 2130968613, 2130968634, 2130968661, 2130968664, 2130968665, 2130969109, 2130969509, 2130969734, 2130969742 };
    public static final int[] attrSet010100b2To7f04042d = { 16842930, 16843126, 16843131, 16843362, 2130969645 };
    public static final int[] attrSet010100d0To7f04019f = { 16842960, 2130968991 };
    /**
     * Matches attrSet0101011cTo0101030d entry for entry but is a separate array, so a write to an
     * element of one leaves the other unchanged.
     */
    public static final int[] attrSet0101011cTo0101030dCopy = { 16843036, 16843156, 16843157, 16843158, 16843532, 16843533 };
    /**
     * Holds 16843161 (0x01010199), which is the second entry of attrSet010100d0To01010199 and the
     * first entry of attrSet01010199To0101044b.
     */
    public static final int[] attrSet01010199 = { 16843161 };
    public static final int[] attrSet7f0401e7 = { 2130969063 };
    public static final int[] attrSet01010124To7f0405a6 = { 16843044, 16843045, 16843074, 2130969756, 2130969782, 2130969844, 2130969845, 2130969847, 2130969963, 2130969964, 2130969965, 2130970009, 2130970021, 2130970022 };
    /**
     * A single entry, 2130970045, read by attrSet7f0405bdIndex0.
     */
    public static final int[] attrSet7f0405bd = { 2130970045 };
    public static final int[] attrSet01010002To0101014f = { 16842754, 16842994, 16843087 };
    /**
     * The 27 entries read by the attrSet7f0404f8To7f040514Index constants for positions 0 to 26.
     */
    public static final int[] attrSet7f0404f8To7f040514 = { 2130969848, 2130969849, 2130969850, 2130969851, 2130969852, 2130969853, 2130969854, 2130969855, 2130969856, 2130969857, 2130969858, 2130969859, 2130969860, 2130969861, 2130969862, 2130969863, 2130969864, 2130969865, 2130969866, 2130969867, 2130969868, 2130969869, 2130969871, 2130969872, 2130969874, 2130969875, 2130969876 };
    /**
     * Sixteen entries: twelve low IDs, then four 0x7f04 IDs starting at position 12.
     */
    public static final int[] attrSet01010095To7f040551 = { 16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130969210, 2130969219, 2130969882, 2130969937 };
    /**
     * A single entry, 2130969932 (0x7f04054c), read at position 0.
     */
    public static final int[] attrSet7f04054c = { 2130969932 };
    /**
     * The 74 entries read by the attrSet0101000eTo7f0404e5Index constants. 2130969734 and
     * 2130969742 sit at positions 62 and 63.
     */
    public static final int[] attrSet0101000eTo7f0404e5 = { 16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968710, 2130968711, 2130968712, 2130968713, 2130968714, 2130968715, 2130968716, 2130968717, 2130968718, 2130968719, 2130968720, 2130969030, 2130969031, 2130969032, 2130969033, 2130969034, 2130969035, 2130969038, 2130969039, 2130969116, 2130969117, 2130969118, 2130969119, 2130969120, 2130969121, 2130969122, 2130969123, 2130969129, 2130969130, 2130969131, 2130969132, 2130969133, 2130969134, 2130969136, 2130969137, 2130969141, 2130969236, 2130969237, 2130969238, 2130969239, 2130969245, 2130969246, 2130969247, 2130969248, 2130969619, 2130969620, 2130969621, 2130969622, 2130969623, 2130969633, 2130969634, 2130969635, 2130969647, 2130969648, 2130969649, 2130969734, 2130969742, 2130969792, 2130969793, 2130969794, 2130969795, 2130969796, 2130969797, 2130969798, 2130969827, 2130969828, 2130969829 };
    /**
     * Three entries: 16842804, then 2130969124 and 2130969125.
     */
    public static final int[] attrSet01010034To7f040225 = { 16842804, 2130969124, 2130969125 };
    /**
     * Thirty entries. Its first ID, 16842927 (0x010100af), also opens attrSet010100afTo7f040498.
     */
    public static final int[] attrSet010100afTo7f040589 = { 16842927, 16843072, 2130968730, 2130968909, 2130968910, 2130969001, 2130969002, 2130969003, 2130969004, 2130969005, 2130969006, 2130969451, 2130969453, 2130969510, 2130969520, 2130969585, 2130969586, 2130969645, 2130969820, 2130969824, 2130969825, 2130969981, 2130969985, 2130969986, 2130969987, 2130969988, 2130969989, 2130969990, 2130969992, 2130969993 };
    public static final int[] attrSet01010034To7f040499 = { 16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968664, 2130969753 };
    public static final int[] attrSet01010320To7f0405a7 = { 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130970023 };
    public static final int[] attrSet010100d0To7f0405aa = { 16842960, 2130968653, 2130968987, 2130968988, 2130969103, 2130969347, 2130969574, 2130969624, 2130969790, 2130970024, 2130970026 };
    /**
     * Starts with 2130968991 (0x7f04019f), which is the last entry of attrSet010100d0To7f04019f.
     */
    public static final int[] attrSet7f04019fTo7f040450 = { 2130968991, 2130969677, 2130969678, 2130969679, 2130969680 };
    /**
     * Starts with 16842752, which is 0x01010000 itself, the base value that every name beginning
     * 0101 adds its last three hex digits to. It ends at 2130969949 (0x7f04055d).
     */
    public static final int[] attrSet01010000To7f04055d = { 16842752, 16842970, 2130969609, 2130969612, 2130969949 };
    /**
     * Three entries. Its last two, 2130968664 and 2130968665, also sit at positions 6 and 7 of
     * attrSet010100d4To7f04058c.
     */
    public static final int[] attrSet010100d4To7f040059 = { 16842964, 2130968664, 2130968665 };
    /**
     * A single entry, 16842948, which is also position 0 of attrSet010100c4To7f0404bd.
     */
    public static final int[] attrSet010100c4 = { 16842948 };
    /**
     * Three entries below 0x7f000000: 16842960, 16842994 and 16842995, the last being 0x010100f3.
     */
    public static final int[] attrSet010100d0To010100f3 = { 16842960, 16842994, 16842995 };

}
