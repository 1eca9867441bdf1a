/*
 * Reads and writes an integer value as a flag bit followed by either a number constrained below 11
 * or an extension. write sends false and the constrained number for 0 to 10, and true followed by
 * writeExtension for anything else; read reverses this.
 */
package unnamed;

import java.io.IOException;

public final class ModeField extends ProtoMessage {
	public ModeField() {
		super();
	}

	public ModeField(int value) {
		super(value);
	}

	public final void read(BitReader bitReader) throws ParseException,
			IOException {
		if (bitReader.readBoolean()) {
			value = bitReader.readExtension();
		} else {
			int i;
			// A constrained value outside 0..10 throws BadValueException instead of being stored.
			switch (i = (int) bitReader.readConstrained(11L)) {
			case 0:
				value = 0;
				break;

			case 1:
				value = 1;
				break;

			case 2:
				value = 2;
				break;

			case 3:
				value = 3;
				break;

			case 4:
				value = 4;
				break;

			case 5:
				value = 5;
				break;

			case 6:
				value = 6;
				break;

			case 7:
				value = 7;
				break;

			case 8:
				value = 8;
				break;

			case 9:
				value = 9;
				break;

			case 10:
				value = 10;
				break;

			default:
				throw new BadValueException(i);
			}
		}
	}

	public final void write(BitWriter bitWriter) throws ParseException,
			IOException {
		boolean flag;
		int encoded;
		switch (value) {
		case 0:
			encoded = 0;
			flag = false;
			break;

		case 1:
			encoded = 1;
			flag = false;
			break;

		case 2:
			encoded = 2;
			flag = false;
			break;

		case 3:
			encoded = 3;
			flag = false;
			break;

		case 4:
			encoded = 4;
			flag = false;
			break;

		case 5:
			encoded = 5;
			flag = false;
			break;

		case 6:
			encoded = 6;
			flag = false;
			break;

		case 7:
			encoded = 7;
			flag = false;
			break;

		case 8:
			encoded = 8;
			flag = false;
			break;

		case 9:
			encoded = 9;
			flag = false;
			break;

		case 10:
			encoded = 10;
			flag = false;
			break;

		default:
			// values outside 0..10 are written as an extension
			encoded = value;
			flag = true;
			break;
		}
		// Example: value 7 writes false, then 7 constrained by 11; value 12 writes true, then 12
		// as an extension.
		bitWriter.writeBoolean(flag);
		if (flag)
			bitWriter.writeExtension(encoded);
		else
			bitWriter.writeConstrained(encoded, 11L);
	}
}
