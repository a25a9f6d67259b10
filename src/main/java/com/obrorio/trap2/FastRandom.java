package com.obrorio.trap2;

import java.util.Random;

// This class creates a bank of "fast" random number
// generation.  The source is the standard java.util.Random,
// but random numbers are produced by only a little over the main
// caller needs.
public class FastRandom {
    
    static int numbers[];
    static int num_produced;
    static int num_consumed;
    static Random random;
    private static final int SLOT_MASK = 255;
    

    public static void init() {
        numbers = new int[SLOT_MASK + 1];
        num_consumed = num_produced = 0;
        random = new Random();
        
        while (produceOne())
            ;
    }
    
    
    public static boolean produceOne() {
        if (num_produced < num_consumed + SLOT_MASK + 1) {
            numbers[num_produced & SLOT_MASK] = 
                random.nextInt(Integer.MAX_VALUE);
            num_produced++;
            return true;
        }
        else {
            return false;
        }
    }
    
    public static int random() {
        // produce one new number for every consumed number
        if ((num_consumed + 1) >= num_produced) {
            produceOne();
        }
        
        return numbers[(num_consumed++) & SLOT_MASK];
    }

    public static int randRange(int min, int max) {
        return (random() % (max - min)) + min;
    }
}
