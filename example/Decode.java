import java.nio.file.Files;
import java.nio.file.Paths;

import net.fenmetro.tdhusk.free.StringDecoder;

// Decodes the file named as the first argument and prints the text.
public class Decode {
	public static void main(String[] args) throws Exception
	{
		// Reads the whole file at once; running without an argument throws.
		System.out.println(new StringDecoder().decode(Files.readAllBytes(Paths.get(args[0]))));
	}
}
