/*
 * Float and double arithmetic done through BigDecimal and turned back into float or double, plus
 * two rounding helpers. The varargs add folds the two-argument add over its arguments, starting
 * from 0.
 */
package com.selnolin.lensuncustomizpro.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class DecimalUtil{
	
	/**
	 * 
	 * 提供（相对）精确的加法运算，依次累加所有参数
	 * @param v
	 * @return
	 */
	public static float add(float ...v)
	{
		float result=0;
		for(int i=0;i<v.length;i++)
			result=add(result, v[i]);
		return result;
	}
	
	/**
	 * 
	 * 提供（相对）精确的加法运算
	 * @param v1
	 * @param v2
	 * @return
	 */
    public static float add(float v1,float v2)
    {
        // new BigDecimal(float) widens to double and keeps that exact binary value, so the float's
        // representation error is carried in. The result is then rounded back to float.
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);
        return b1.add(b2).floatValue();
    }
    
    /**
     * 
     * 提供（相对）精确的减法运算
     * @param v1
     * @param v2
     * @return
     */
    public static float subtract(float v1,float v2)
    {
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);
        return b1.subtract(b2).floatValue();
    }
    
    /**
     * 提供（相对）精确的乘法 运算
     * @param v1
     * @param v2
     * @return
     */
    public static float multiply(float v1,float v2)
    {
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);
        return b1.multiply(b2).floatValue();
    }

    public static float divide(float v1,float v2)
    {
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);
        // The quotient is cut to two decimals, so 1/3 gives 0.33 and 2/3 gives 0.66. A zero
        // divisor throws ArithmeticException.
        return b1.divide(b2, 2, BigDecimal.ROUND_DOWN).floatValue();
    }


    /**
     * 保留两位小数
     * @param value
     * @return
     */
    public static float scaleMath(float value) {
        // Math.round rounds half up to an int after scaling by 100: 2.567 gives 256.7, then 257,
        // then 2.57.
        float f = (float) (Math.round(value * 100)) / 100;
        return f;
    }

    public static String scaleMathWithOne(float v1) {
        BigDecimal bigDecimal = BigDecimal.valueOf(v1);
        // RoundingMode.DOWN cuts toward zero, so 1.75f gives "1.7" and -1.75f gives "-1.7".
        return bigDecimal.setScale(1, RoundingMode.DOWN).toString();
    }

    public static double divide(double v1, double v2)
    {
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);
        return b1.divide(b2, 2, BigDecimal.ROUND_DOWN).doubleValue();
    }
}
