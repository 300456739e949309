package net.fenmetro.tdhusk.free;

import java.io.UnsupportedEncodingException;

public class StringDecoder {
	// placeholder for the 1024-byte XOR key applied last
	byte[] firstMask = new byte[1024];
	// placeholder for the 1024-entry block permutation
	int[] shuffleOrder = new int[1024];
	// placeholder for the 1024-byte XOR key applied first
	byte[] secondMask = new byte[1024];
	
	/**
	 * Decodes in place, so the caller's array is overwritten; empty input gives a negative output
	 * size and throws.
	 */
	public String decode(byte[] encodedBytes)
	{
		int len = encodedBytes.length;
		int actualindex = 0;
		int[] origin = new int[1024];
		
		for(int index = 1; index <= len; index++)
		{
			int tmpindex = index;
			while(tmpindex>=1024)
				tmpindex = tmpindex - 1024;
			// The mask index is the 1-based position mod 1024, so byte 0 uses mask[1] and byte
			// 1023 uses mask[0].
			encodedBytes[index-1] = (byte) (secondMask[tmpindex] ^ encodedBytes[index-1]);
		}
		
		// undo the per-block shuffle, blocks are at most 1024 bytes long
		for(int startindex = 0; startindex < len; startindex = startindex + 1024)
		{
			int srclen;
			if((len - startindex)>1024)
				srclen = 1024;
			else
				srclen = len - startindex;
			int i = 0;
			for(int k=0;k<=(shuffleOrder.length - 1);k++)
			{
				if(shuffleOrder[k]<srclen)
				{
					origin[i] = shuffleOrder[k];
					i++;
				}
			}
			// Swapping from the last position back undoes swaps made front to back.
			for(int number=srclen-1;number>=0;number--)
			{
				byte tmp = encodedBytes[startindex + number];
				encodedBytes[startindex + number] = encodedBytes[startindex + origin[number]];
				encodedBytes[startindex + origin[number]] = tmp;
			}
		}
		
		for(int index = 1; index <= len; index++)
		{
			int tmpindex = index;
			while(tmpindex>=1024)
				tmpindex = tmpindex - 1024;
			encodedBytes[index-1] = (byte) (firstMask[tmpindex] ^ encodedBytes[index-1]);
		}

		// every block ends with 24 padding bytes that are dropped
		byte[] outputArray = new byte[(len - (24 * ((len-1)/1024 + 1)))];
		
		int srclen;
		int outputIndex = 0;
		for(int index = 0; index < len; index = index + 1)
		{
			actualindex = index / 1024 * 1024;
			if((len-actualindex)>1024)
				srclen = 1024;
			else
				srclen = len-actualindex;
			if(index < (actualindex + (srclen-24)))
			{
				outputArray[outputIndex] = encodedBytes[index];
				outputIndex++;
			}
		}
		
		String output = "error while decoding";
		try {
			output = new String(outputArray, "UTF-8");
		} catch (UnsupportedEncodingException e) {
		}
		return output;
	}
}
