/*
 * Holds int index constants and int arrays of attribute IDs, all public static final, with no
 * methods. Each array lists its IDs in ascending order, and the index constants are positions into
 * those arrays, so a lookup reads array[index] and needs the index to be below that array's length
 * or Java throws ArrayIndexOutOfBoundsException. The same ID can sit in several arrays at
 * different positions, and many constants share a value, because positions restart at zero in each
 * array. Int constants are inlined into the classes that use them, so a changed value only takes
 * effect once those classes are recompiled.
 */
package app.resources;

/**
 * Styleable attribute arrays and the indexes of their attributes.
 */
public final class AttrIds {
    /**
     * Equal values across constants are expected: attrA and attrJ are both 7, and attrA1 and
     * attrA2 are both 8. Each value only names a slot in whichever array it indexes, so two equal
     * constants need not refer to the same ID.
     */
    public static final int attrA = 7;
    /**
     * The values ending in 0 from attrA0 = 26 upward carry on from attrLowerA0 = 0 through
     * attrLowerZ0 = 25 further down, and climb to attrM0 = 39 with 36 unused (attrJ0 is 35, attrK0
     * is 37); a run reaching 39 needs an array of at least 40 entries, which styleableZ has
     * exactly.
     */
    public static final int attrA0 = 26;
    public static final int attrA1 = 8;
    public static final int attrA2 = 8;
    public static final int attrA3 = 14;
    /**
     * Likewise, the values ending in 4 from 26 upward follow attrLowerA4 = 0 through attrLowerZ4 =
     * 25, with 43 and 44 unused between attrQ4 = 42 and attrR4 = 45.
     */
    public static final int attrA4 = 26;
    public static final int attrB0 = 27;
    public static final int attrB1 = 9;
    public static final int attrB2 = 9;
    public static final int attrB3 = 15;
    public static final int attrB4 = 27;
    /**
     * attrC through attrN step by one from 0 to 11 with no gap, so any single array they all index
     * must hold at least 12 entries; styleableB, with exactly 12, is the shortest array here that
     * fits.
     */
    public static final int attrC = 0;
    public static final int attrC0 = 28;
    public static final int attrC1 = 10;
    public static final int attrC3 = 16;
    public static final int attrC4 = 28;
    public static final int attrD = 1;
    public static final int attrD0 = 29;
    public static final int attrD1 = 11;
    public static final int attrD2 = 0;
    public static final int attrD3 = 17;
    public static final int attrD4 = 29;
    public static final int attrE = 2;
    public static final int attrE0 = 30;
    public static final int attrE1 = 14;
    public static final int attrE2 = 1;
    public static final int attrE3 = 18;
    public static final int attrE4 = 30;
    public static final int attrF = 3;
    public static final int attrF0 = 31;
    public static final int attrF1 = 15;
    public static final int attrF3 = 19;
    public static final int attrF4 = 31;
    public static final int attrG = 4;
    public static final int attrG0 = 32;
    public static final int attrG2 = 0;
    public static final int attrG3 = 20;
    public static final int attrG4 = 32;
    public static final int attrH = 5;
    public static final int attrH0 = 33;
    public static final int attrH1 = 0;
    public static final int attrH3 = 21;
    public static final int attrH4 = 33;
    public static final int attrI = 6;
    public static final int attrI0 = 34;
    public static final int attrI2 = 0;
    public static final int attrI3 = 22;
    public static final int attrI4 = 34;
    public static final int attrJ = 7;
    public static final int attrJ0 = 35;
    public static final int attrJ1 = 0;
    public static final int attrJ2 = 1;
    public static final int attrJ3 = 23;
    public static final int attrJ4 = 35;
    public static final int attrK = 8;
    public static final int attrK0 = 37;
    public static final int attrK1 = 1;
    public static final int attrK3 = 24;
    public static final int attrK4 = 36;
    public static final int attrL = 9;
    public static final int attrL0 = 38;
    public static final int attrL2 = 0;
    public static final int attrL4 = 37;
    public static final int attrM = 10;
    public static final int attrM0 = 39;
    public static final int attrM1 = 0;
    public static final int attrM2 = 1;
    public static final int attrM3 = 0;
    public static final int attrM4 = 38;
    public static final int attrN = 11;
    public static final int attrN1 = 1;
    public static final int attrN3 = 1;
    public static final int attrN4 = 39;
    /**
     * A separate run ending in 0 restarts at zero here: attrO0 through attrT0 take 0 to 5, and
     * attrV0 through attrZ0 take 0 to 4.
     */
    public static final int attrO0 = 0;
    public static final int attrO1 = 2;
    public static final int attrO2 = 0;
    public static final int attrO3 = 2;
    public static final int attrO4 = 40;
    public static final int attrP = 0;
    public static final int attrP0 = 1;
    public static final int attrP2 = 1;
    public static final int attrP3 = 3;
    public static final int attrP4 = 41;
    public static final int attrQ = 1;
    public static final int attrQ0 = 2;
    public static final int attrQ1 = 0;
    public static final int attrQ2 = 2;
    public static final int attrQ3 = 4;
    public static final int attrQ4 = 42;
    public static final int attrR = 2;
    public static final int attrR0 = 3;
    public static final int attrR1 = 1;
    public static final int attrR3 = 5;
    public static final int attrR4 = 45;
    public static final int attrS = 3;
    public static final int attrS0 = 4;
    public static final int attrS1 = 2;
    public static final int attrS2 = 0;
    public static final int attrS3 = 6;
    public static final int attrS4 = 46;
    public static final int attrT = 4;
    public static final int attrT0 = 5;
    public static final int attrT1 = 3;
    public static final int attrT3 = 7;
    public static final int attrT4 = 47;
    public static final int attrU = 5;
    public static final int attrU1 = 4;
    public static final int attrU2 = 0;
    public static final int attrU3 = 8;
    public static final int attrU4 = 48;
    public static final int attrV = 6;
    public static final int attrV0 = 0;
    public static final int attrV1 = 5;
    public static final int attrV2 = 1;
    public static final int attrV3 = 9;
    /**
     * 49 is the largest index value in the file, and styleableZ3, with 50 entries, is the only
     * array long enough for it; against any other array this index would throw.
     */
    public static final int attrV4 = 49;
    public static final int attrW = 7;
    public static final int attrW0 = 1;
    public static final int attrW1 = 6;
    public static final int attrW2 = 2;
    public static final int attrW3 = 10;
    public static final int attrX = 8;
    public static final int attrX0 = 2;
    public static final int attrX1 = 7;
    public static final int attrX2 = 3;
    public static final int attrX3 = 12;
    public static final int attrX4 = 0;
    public static final int attrY = 9;
    public static final int attrY0 = 3;
    public static final int attrY1 = 8;
    public static final int attrY2 = 4;
    public static final int attrY3 = 14;
    public static final int attrY4 = 1;
    public static final int attrZ0 = 4;
    public static final int attrZ1 = 9;
    public static final int attrZ2 = 5;
    public static final int attrZ4 = 2;
    /**
     * The lowercase names start here, and their 0- and 4-suffixed runs count from 0 to 25 before
     * the uppercase values above continue from 26.
     */
    public static final int attrLowerA0 = 0;
    public static final int attrLowerA1 = 5;
    public static final int attrLowerA2 = 10;
    public static final int attrLowerA3 = 6;
    public static final int attrLowerA4 = 0;
    public static final int attrLowerB = 0;
    public static final int attrLowerB0 = 1;
    public static final int attrLowerB1 = 6;
    public static final int attrLowerB2 = 11;
    public static final int attrLowerB3 = 7;
    public static final int attrLowerB4 = 1;
    public static final int attrLowerC = 1;
    public static final int attrLowerC0 = 2;
    public static final int attrLowerC1 = 7;
    public static final int attrLowerC2 = 12;
    public static final int attrLowerC3 = 8;
    public static final int attrLowerC4 = 2;
    public static final int attrLowerD = 2;
    public static final int attrLowerD0 = 3;
    public static final int attrLowerD1 = 8;
    public static final int attrLowerD2 = 13;
    public static final int attrLowerD3 = 9;
    public static final int attrLowerD4 = 3;
    public static final int attrLowerE = 3;
    public static final int attrLowerE0 = 4;
    public static final int attrLowerE1 = 9;
    public static final int attrLowerE2 = 14;
    public static final int attrLowerE4 = 4;
    public static final int attrLowerF = 4;
    public static final int attrLowerF0 = 5;
    public static final int attrLowerF1 = 10;
    public static final int attrLowerF2 = 15;
    public static final int attrLowerF3 = 0;
    public static final int attrLowerF4 = 5;
    public static final int attrLowerG = 5;
    public static final int attrLowerG0 = 6;
    public static final int attrLowerG1 = 11;
    public static final int attrLowerG2 = 18;
    public static final int attrLowerG3 = 1;
    public static final int attrLowerG4 = 6;
    public static final int attrLowerH = 6;
    public static final int attrLowerH0 = 7;
    public static final int attrLowerH1 = 12;
    public static final int attrLowerH2 = 19;
    public static final int attrLowerH3 = 2;
    public static final int attrLowerH4 = 7;
    public static final int attrLowerI = 7;
    public static final int attrLowerI0 = 8;
    public static final int attrLowerI1 = 13;
    public static final int attrLowerI3 = 3;
    public static final int attrLowerI4 = 8;
    public static final int attrLowerJ0 = 9;
    public static final int attrLowerJ1 = 14;
    public static final int attrLowerJ2 = 1;
    public static final int attrLowerJ3 = 4;
    public static final int attrLowerJ4 = 9;
    public static final int attrLowerK = 0;
    public static final int attrLowerK0 = 10;
    public static final int attrLowerK1 = 15;
    public static final int attrLowerK2 = 2;
    public static final int attrLowerK3 = 5;
    public static final int attrLowerK4 = 10;
    public static final int attrLowerL = 1;
    public static final int attrLowerL0 = 11;
    public static final int attrLowerL2 = 3;
    public static final int attrLowerL4 = 11;
    public static final int attrLowerM0 = 12;
    public static final int attrLowerM1 = 0;
    public static final int attrLowerM2 = 4;
    public static final int attrLowerM3 = 0;
    public static final int attrLowerM4 = 12;
    public static final int attrLowerN = 0;
    public static final int attrLowerN0 = 13;
    public static final int attrLowerN1 = 1;
    public static final int attrLowerN2 = 5;
    public static final int attrLowerN3 = 1;
    public static final int attrLowerN4 = 13;
    public static final int attrLowerO = 1;
    public static final int attrLowerO0 = 14;
    public static final int attrLowerO2 = 6;
    public static final int attrLowerO3 = 2;
    public static final int attrLowerO4 = 14;
    public static final int attrLowerP = 2;
    public static final int attrLowerP0 = 15;
    public static final int attrLowerP1 = 0;
    public static final int attrLowerP2 = 7;
    public static final int attrLowerP3 = 3;
    public static final int attrLowerP4 = 15;
    public static final int attrLowerQ = 3;
    public static final int attrLowerQ0 = 16;
    public static final int attrLowerQ1 = 1;
    public static final int attrLowerQ2 = 8;
    public static final int attrLowerQ3 = 4;
    public static final int attrLowerQ4 = 16;
    public static final int attrLowerR = 4;
    public static final int attrLowerR0 = 17;
    public static final int attrLowerR3 = 5;
    public static final int attrLowerR4 = 17;
    public static final int attrLowerS0 = 18;
    public static final int attrLowerS1 = 0;
    public static final int attrLowerS2 = 0;
    public static final int attrLowerS3 = 6;
    public static final int attrLowerS4 = 18;
    public static final int attrLowerT = 0;
    public static final int attrLowerT0 = 19;
    public static final int attrLowerT1 = 1;
    public static final int attrLowerT2 = 1;
    public static final int attrLowerT3 = 7;
    public static final int attrLowerT4 = 19;
    public static final int attrLowerU = 1;
    public static final int attrLowerU0 = 20;
    public static final int attrLowerU1 = 2;
    public static final int attrLowerU2 = 2;
    public static final int attrLowerU3 = 8;
    public static final int attrLowerU4 = 20;
    public static final int attrLowerV = 2;
    public static final int attrLowerV0 = 21;
    public static final int attrLowerV1 = 3;
    public static final int attrLowerV2 = 3;
    public static final int attrLowerV3 = 9;
    public static final int attrLowerV4 = 21;
    public static final int attrLowerW = 3;
    public static final int attrLowerW0 = 22;
    public static final int attrLowerW1 = 4;
    public static final int attrLowerW2 = 4;
    public static final int attrLowerW3 = 10;
    public static final int attrLowerW4 = 22;
    public static final int attrLowerX = 4;
    public static final int attrLowerX0 = 23;
    public static final int attrLowerX1 = 5;
    public static final int attrLowerX2 = 5;
    public static final int attrLowerX3 = 11;
    public static final int attrLowerX4 = 23;
    public static final int attrLowerY = 5;
    public static final int attrLowerY0 = 24;
    public static final int attrLowerY1 = 6;
    public static final int attrLowerY2 = 6;
    public static final int attrLowerY3 = 12;
    public static final int attrLowerY4 = 24;
    public static final int attrLowerZ = 6;
    public static final int attrLowerZ0 = 25;
    public static final int attrLowerZ1 = 7;
    public static final int attrLowerZ2 = 7;
    public static final int attrLowerZ3 = 13;
    public static final int attrLowerZ4 = 25;
    /**
     * Eight IDs, so valid indexes are 0 to 7. The ID at position 3 recurs at position 1 in
     * styleableS and styleableB, 3 in styleableLowerR1, 4 in styleableLowerE3 and 8 in
     * styleableP1, so one attribute needs a different index in each array.
     */
    public static final int[] styleableLowerA = {16842964, 16843919, 16844096, 2130968870, 2130968889, 2130969086, 2130969087, 2130969304};
    public static final int[] styleableJ = {2130969084, 2130969085};
    public static final int[] styleableM = {2130968635, 2130968645, 2130968647, 2130969148, 2130969192};
    /**
     * Eight IDs at positions 0 to 7. Its first two entries equal the first two of styleableB, so
     * index 0 or 1 picks the same ID from either array, while later positions differ.
     */
    public static final int[] styleableS = {2130968643, 2130968870, 2130968899, 2130968900, 2130968901, 2130968902, 2130968903, 2130968968};
    /**
     * Twelve IDs at positions 0 to 11.
     */
    public static final int[] styleableB = {2130968643, 2130968870, 2130968993, 2130968996, 2130968998, 2130968999, 2130969002, 2130969014, 2130969015, 2130969016, 2130969019, 2130969154};
    /**
     * Eleven IDs at positions 0 to 10. The last two, at 9 and 10, make up styleableH2 and also sit
     * at 35 and 36 in styleableZ, 12 and 13 in styleableLowerR1, 16 and 17 in styleableP1, and 43
     * and 44 in styleableZ3.
     */
    public static final int[] styleableO = {16843840, 2130968643, 2130968654, 2130968655, 2130968656, 2130968657, 2130968659, 2130968660, 2130968661, 2130969264, 2130969267};
    /**
     * Forty IDs at positions 0 to 39. Its first entry is also position 0 of styleableN2 and
     * styleableW4, and its position 1 value sits at position 3 in styleableL3.
     */
    public static final int[] styleableZ = {16842804, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968705, 2130968706, 2130968708, 2130968710, 2130968711, 2130968712, 2130968714, 2130968715, 2130968716, 2130968717, 2130968718, 2130968719, 2130968720, 2130968725, 2130968726, 2130968727, 2130968729, 2130968733, 2130968734, 2130968735, 2130968736, 2130968737, 2130968738, 2130968739, 2130968881, 2130968966, 2130968977, 2130968981, 2130969250, 2130969264, 2130969267, 2130969271, 2130969375, 2130969378};
    public static final int[] styleableN0 = {2130968704, 2130968721, 2130968722, 2130968723, 2130969277, 2130969278};
    /**
     * Sixteen IDs at positions 0 to 15.
     */
    public static final int[] styleableU0 = {2130968743, 2130968744, 2130968800, 2130968890, 2130968891, 2130968892, 2130968893, 2130968894, 2130968895, 2130968896, 2130969255, 2130969257, 2130969305, 2130969390, 2130969391, 2130969401};
    public static final int[] styleableLowerL1 = {2130969028, 2130969029};
    public static final int[] styleableLowerO1 = {2130968652, 2130968653};
    /**
     * Sixteen IDs at positions 0 to 15. It opens with the same ID as styleableS, styleableB and
     * styleableP1's position 5, which shows that one ID's index depends on which array is read.
     */
    public static final int[] styleableLowerR1 = {2130968643, 2130968644, 2130968662, 2130968870, 2130968881, 2130968904, 2130968905, 2130968966, 2130968975, 2130969150, 2130969233, 2130969250, 2130969264, 2130969267, 2130969271, 2130969420};
    /**
     * A single ID, equal to position 0 of styleableLowerO1, so only index 0 is valid here.
     */
    public static final int[] styleableG1 = {2130968652};
    public static final int[] styleableI1 = {2130969010, 2130969090};
    public static final int[] styleableL1 = {16843017, 16843264, 2130968956};
    /**
     * Twenty IDs at positions 0 to 19. Its first four entries also open styleableR2 in the same
     * order, so indexes 0 to 3 give the same ID from both arrays.
     */
    public static final int[] styleableP1 = {16843191, 16843192, 16843193, 16843194, 16843237, 2130968643, 2130968644, 2130968809, 2130968870, 2130968976, 2130968978, 2130968979, 2130968980, 2130968982, 2130968983, 2130969250, 2130969264, 2130969267, 2130969306, 2130969307};
    /**
     * Nine IDs at positions 0 to 8.
     */
    public static final int[] styleableLowerI2 = {16843277, 2130968833, 2130968834, 2130968835, 2130968836, 2130969240, 2130969442, 2130969443, 2130969444};
    /**
     * Ten IDs at positions 0 to 9, sharing its first four with styleableP1.
     */
    public static final int[] styleableR2 = {16843191, 16843192, 16843193, 16843194, 2130968994, 2130969003, 2130969004, 2130969011, 2130969012, 2130969016};
    public static final int[] styleableC2 = {2130968691, 2130969421};
    /**
     * A single ID equal to position 1 of styleableC2, so it is read at index 0 here but at index 1
     * there.
     */
    public static final int[] styleableF2 = {2130969421};
    public static final int[] styleableH2 = {2130969264, 2130969267};
    public static final int[] styleableK2 = {16844159, 2130969089};
    /**
     * Holds styleableK2's two IDs with one more ID in front, which shifts each of them up by one:
     * the ID at index 1 in styleableK2 is at index 2 here.
     */
    public static final int[] styleableN2 = {16842804, 16844159, 2130969089};
    public static final int[] styleableR2Alt = {2130968658};
    /**
     * Ten IDs at positions 0 to 9.
     */
    public static final int[] styleableT2 = {2130968804, 2130968805, 2130968806, 2130968807, 2130968808, 2130968810, 2130968811, 2130968812, 2130968813, 2130968814};
    public static final int[] styleableLowerE3 = {16843039, 2130968608, 2130968620, 2130968640, 2130968870, 2130969146};
    /**
     * Twenty-five IDs at positions 0 to 24, ascending by one except for a single skipped value
     * between positions 20 and 21.
     */
    public static final int[] styleableLowerL3 = {2130969320, 2130969321, 2130969322, 2130969323, 2130969324, 2130969325, 2130969326, 2130969327, 2130969328, 2130969329, 2130969330, 2130969331, 2130969332, 2130969333, 2130969334, 2130969335, 2130969336, 2130969337, 2130969338, 2130969339, 2130969340, 2130969341, 2130969343, 2130969344, 2130969345};
    /**
     * Sixteen IDs at positions 0 to 15. The value at position 4 is the one at position 0 of
     * styleableZ3.
     */
    public static final int[] styleableL3 = {16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130968946, 2130968954, 2130969350, 2130969377};
    /**
     * Fifty IDs at positions 0 to 49, making this the longest array and the only one that can take
     * index 49.
     */
    public static final int[] styleableZ3 = {16842906, 16843088, 2130968668, 2130968669, 2130968670, 2130968671, 2130968672, 2130968673, 2130968674, 2130968675, 2130968676, 2130968677, 2130968815, 2130968816, 2130968817, 2130968818, 2130968819, 2130968820, 2130968873, 2130968874, 2130968875, 2130968876, 2130968877, 2130968878, 2130968882, 2130968883, 2130968884, 2130968885, 2130968886, 2130968887, 2130968962, 2130968963, 2130968964, 2130968965, 2130968969, 2130968970, 2130968971, 2130968972, 2130969211, 2130969212, 2130969213, 2130969214, 2130969215, 2130969264, 2130969267, 2130969292, 2130969293, 2130969294, 2130969295, 2130969296};
    /**
     * Three IDs at positions 0 to 2.
     */
    public static final int[] styleableW4 = {16842804, 2130968879, 2130968880};
}
