package com.melnezo;

import java.security.SecureRandom;
import java.util.Random;

public class RandomNumber {

    /**
     * Builds 14 digits: a number from 1000 to 9999, a literal "0", then one from 100000000 to
     * 999999999, e.g. "4821" + "0" + "305117264".
     */
    public static String getTranId_14(){

        String transId;

        Random r1 = new SecureRandom();
        Random r2 = new SecureRandom();
        int lowerBound_1 = (int) Math.pow(10, 3); // Applying pow function
        int upperBound_1 = (int) Math.pow(10, 4);
        int lowerBound_2 = (int) Math.pow(10, 8); // Applying pow function
        int upperBound_2 = (int) Math.pow(10, 9);


        transId = String.valueOf(r1.nextInt(upperBound_1 - lowerBound_1) + lowerBound_1)+ "0"+String.valueOf(r2.nextInt(upperBound_2 - lowerBound_2) + lowerBound_2); // Random number generated
        System.out.println(transId);
        return transId;
    }

    /**
     * Appends the same 14 digits after prefix, so the total length is prefix's length plus
     * 14.
     */
    public static String getTranId_20(String prefix){

        String transId;

        Random r1 = new SecureRandom();
        Random r2 = new SecureRandom();
        int lowerBound_1 = (int) Math.pow(10, 3); // Applying pow function
        int upperBound_1 = (int) Math.pow(10, 4);
        int lowerBound_2 = (int) Math.pow(10, 8); // Applying pow function
        int upperBound_2 = (int) Math.pow(10, 9);


        transId = prefix+String.valueOf(r1.nextInt(upperBound_1 - lowerBound_1) + lowerBound_1)+ "0"+String.valueOf(r2.nextInt(upperBound_2 - lowerBound_2) + lowerBound_2); // Random number generated
        System.out.println(transId);
        return transId;
    }

    public static void main(String[] args) {
        getTranId_14();
    }
}
