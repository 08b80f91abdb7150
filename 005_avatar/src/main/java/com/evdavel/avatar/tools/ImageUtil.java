/*
 * Creates images from resources and makes faded copies of them.
 */
package com.evdavel.avatar.tools;

import java.io.IOException;

import javax.microedition.lcdui.Image;

public class ImageUtil 
{
	/**
	 * 透明度的调整:
	 * alpha=255为完全不透明,alpha=0为完全透明,这里的alpha为0-10,进行调整
	 * @param img 源图片
	 * @param alpha 0-10
	 * @return 调整好透明度的图片
	 */
	public static final Image getAlphaImage(Image img, int alpha)
	{
		Image o_Img = null;
        if (img == null) 
        {
        	System.out.println("No Image!");
        	return null;
        }

        // Out-of-range alpha is clamped to 0 or 10.
        if ((alpha < 0) || (alpha > 10)) 
        {
        	alpha = (alpha < 0 ? 0 : 10);
        }
        
		int imgW = img.getWidth();
		int imgH = img.getHeight();
		int[] RGBData = new int[imgW * imgH]; //图片的面积
		
		img.getRGB(RGBData, 0, imgW, 0, 0, imgW, imgH);  //提取图片的数据
        // Alpha 5 gives 127 and mask 0x7FFFFFFF; ANDing an opaque pixel turns its alpha byte from
        // 0xFF to 0x7F while colour bits stay, and alpha 10 leaves pixels unchanged.
        int tmp = ( ((alpha * 255 / 10) << 24 ) | 0x00FFFFFF );  //保留RGB，屏蔽alpha的掩码
		
        
		for(int i = 0; i < RGBData.length; i ++)
		{
			RGBData[i] = RGBData[i] & tmp;
		}
		
		o_Img = Image.createRGBImage(RGBData, imgW, imgH, true);
		return o_Img;
	}	
	
    public static Image getImage(String imageName) 
    {
        Image returnImage = null;
        try 
        {
            returnImage = Image.createImage(imageName);
        } 
        catch (IOException e)    
        {
            // On failure the error is printed and null returned.
            e.printStackTrace();
        }
        return returnImage;
    }	

}
