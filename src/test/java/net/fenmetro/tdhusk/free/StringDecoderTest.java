/*
 * Tests StringDecoder on hand-built blocks. Each block is a lead byte, the text, then 23 zero
 * bytes, and decoding is expected to return the texts joined together with 24 bytes dropped per
 * block.
 */
package net.fenmetro.tdhusk.free;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class StringDecoderTest {
	// one byte, the text, then 23 filler bytes: a block as the placeholder keys encode it
	private static byte[] block(String text)
	{
		byte[] bytes = new byte[text.length() + 24];
		bytes[0] = 'X';
		System.arraycopy(text.getBytes(StandardCharsets.UTF_8), 0, bytes, 1, text.length());
		return bytes;
	}

	// a full 1024-byte block holding 1000 'a', then a short block holding "bc"
	private static byte[] twoBlocks()
	{
		// 1000 characters plus 24 bytes is exactly 1024, so "bc" starts a second block at index
		// 1024.
		byte[] first = block("a".repeat(1000));
		byte[] second = block("bc");
		byte[] bytes = new byte[first.length + second.length];
		System.arraycopy(first, 0, bytes, 0, first.length);
		System.arraycopy(second, 0, bytes, first.length, second.length);
		return bytes;
	}

	@Test
	public void decodesOneBlock()
	{
		assertEquals("hi there", new StringDecoder().decode(block("hi there")));
	}

	@Test
	public void drops24BytesFromEveryBlock()
	{
		assertEquals("a".repeat(1000) + "bc", new StringDecoder().decode(twoBlocks()));
	}

	@Test
	public void masksUseOneBasedPositionMod1024()
	{
		StringDecoder decoder = new StringDecoder();
		// Bytes 1 and 1025 sit at the same offset in their blocks, so these two mask entries must
		// undo both flips, since 1 xor 2 is 3.
		decoder.secondMask[2] = 1;
		decoder.firstMask[1] = 2;
		byte[] bytes = twoBlocks();
		bytes[1] ^= 3;
		bytes[1025] ^= 3;
		assertEquals("a".repeat(1000) + "bc", decoder.decode(bytes));
	}

	@Test(expected = NegativeArraySizeException.class)
	public void emptyInputThrows()
	{
		// Zero-length input is expected to throw, not to decode to an empty string.
		new StringDecoder().decode(new byte[0]);
	}
}
