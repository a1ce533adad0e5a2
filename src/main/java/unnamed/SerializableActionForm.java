/*
 * Copies an object's state to and from an ObjectOutputStream and ObjectInputStream in its own
 * fixed layout. It walks every class from the runtime class up to Object and handles each
 * non-final, non-static field. Primitive fields go through writePrimitiveField and
 * readPrimitiveField. Other fields go through writeValue and readValue, which dispatch on the
 * field's declared type to wrappers, String, Date, nested forms, collections and arrays, recursing
 * for elements. Scalar values carry no field names or type tags, so the read side must visit
 * fields and values in exactly the order the write side used, with the same declared types.
 */
package unnamed;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
* Bean that serializes its non-final, non-static fields through reflection.
*/
public class SerializableActionForm  implements Serializable
{
	/**
	 * Runs serializeBean and rethrows its reflection and class-lookup exceptions as an IOException
	 * carrying only the original message, so the caller sees a single IOException type.
	 */
	private final void writeBean(ObjectOutputStream out) throws IOException
	{
		try
		{
			serializeBean(out);
		}
		catch (IllegalAccessException e)
		{
			throw new IOException(e.getMessage());
		}
		catch (IllegalArgumentException e)
		{
			throw new IOException(e.getMessage());
		}
		catch (ClassNotFoundException e)
		{
			throw new IOException(e.getMessage());
		}
	}

	/**
	 * Runs deserializeBean and turns its reflection and instantiation exceptions into an
	 * IOException with the same message; ClassNotFoundException is declared here, so it passes
	 * through unwrapped.
	 */
	private final void readBean(ObjectInputStream in) throws IOException, ClassNotFoundException
	{
		try
		{
			deserializeBean(in);
		}
		catch (IllegalAccessException e)
		{
			throw new IOException(e.getMessage());
		}
		catch (IllegalArgumentException e)
		{
			throw new IOException(e.getMessage());
		}
		catch (InstantiationException e)
		{
			throw new IOException(e.getMessage());
		}
	}

	/**
	* Serialize the bean.
	*/
	public final void serializeBean(ObjectOutputStream out)
		throws IOException, ClassNotFoundException, IllegalAccessException
	{
		// Visits the runtime class first and then each superclass; for a class B extends A, B's
		// fields are written before A's, and deserializeBean follows the same order.
		for (Class c = getClass(); c != null; c = c.getSuperclass())
		{
			// The stream holds no field names, so reading relies on getDeclaredFields returning
			// fields in the same order it did when writing.
			Field[] fields = c.getDeclaredFields();
			for (int i = 0; i < fields.length; i++)
				writeField(out, fields[i]);
		}
	}


	/**
	 * Final and static fields are skipped on both sides, so they must not carry state that needs
	 * to survive a round trip.
	 */
	private final void writeField(ObjectOutputStream out, Field field)
		throws IOException, ClassNotFoundException, IllegalAccessException
	{
		if (Modifier.isFinal(field.getModifiers()) || Modifier.isStatic(field.getModifiers()))
			return;

		// Determine the field's type.
		Class field_class = field.getType();

		// Make the field readable.
		field.setAccessible(true);

		// The choice uses the declared type, not the value's class: a field declared as Object
		// fails in writeValue even when it holds a String.
		if (field_class.isPrimitive())
			writePrimitiveField(out, field);
		else
			writeValue(out, field.get(this), field_class);
	}

	private final void writeValue(ObjectOutputStream output, Object aObject, Class aClass)
		throws IOException, ClassNotFoundException, IllegalAccessException
	{
		// Each branch tests the declared type with isAssignableFrom, and the first match wins. A
		// null String is written as an empty string, so it comes back as an empty string after a
		// round trip.
		if( Class.forName("java.lang.String").isAssignableFrom(aClass) ) {
			if( null == aObject )
				output.writeUTF("");
			else 
				output.writeUTF( aObject.toString() );
			return;
		}
		// A null wrapper is written as zero (false for Boolean), and readValue returns it as a
		// zero-valued wrapper rather than null.
		if( Class.forName("java.lang.Integer").isAssignableFrom(aClass) ) {
			if( null == aObject ) 
				output.writeInt(0);
			else 
				output.writeInt( ((Integer)aObject).intValue() );
			return;
		}
		if( Class.forName("java.lang.Long").isAssignableFrom(aClass) ) {
			if( null == aObject ) 
				output.writeLong(0);
			else 
				output.writeLong( ((Long)aObject).longValue() );
			return;
		}
		if( Class.forName("java.lang.Float").isAssignableFrom(aClass) ) {
			if( null == aObject ) 
				output.writeFloat(0);
			else 
				output.writeFloat( ((Float)aObject).floatValue() );
			return;
		}
		if( Class.forName("java.lang.Double").isAssignableFrom(aClass) ) {
			if( null == aObject ) 
				output.writeDouble(0);
			else 
				output.writeDouble( ((Double)aObject).doubleValue() );
			return;
		}
		if( Class.forName("java.lang.Short").isAssignableFrom(aClass) ) {
			if( null == aObject ) 
				output.writeShort(0);
			else 
				output.writeShort( ((Short)aObject).shortValue() );
			return;
		}
		if( Class.forName("java.lang.Character").isAssignableFrom(aClass) ) {
			if( null == aObject ) 
				output.writeChar( 0 );
			else 
				output.writeChar( ((Character)aObject).charValue() );
			return;
		}
		if( Class.forName("java.lang.Byte").isAssignableFrom(aClass) ) {
			if( null == aObject ) 
				output.writeByte(0);
			else 
				output.writeByte( ((Byte)aObject).byteValue() );
			return;
		}
		if( Class.forName("java.lang.Boolean").isAssignableFrom(aClass) ) {
			if( null == aObject ) 
				output.writeBoolean(false);
			else 
				output.writeBoolean( ((Boolean)aObject).booleanValue() );
			return;
		}
		// A Date is stored as its millisecond time; null is stored as 0 and reads back as a Date
		// at the epoch.
		if( Class.forName("java.util.Date").isAssignableFrom(aClass) ) {
			if( null == aObject ) 
				output.writeLong( 0 );
			else 
				output.writeLong( ((Date)aObject).getTime() );
			return;
		}
		// Matches this class and every subclass. No class name is written, so readValue rebuilds
		// an instance of the declared type, and the fields line up only when the runtime class
		// declares the same fields as that type.
		if( (new SerializableActionForm()).getClass().isAssignableFrom(aClass) )
		{
			// Nested forms have no null marker, so a null one aborts the whole write.
			if( null == aObject ) {
				String message = "Cannot serialize ";
				message += aClass;
				message += " because it is null";
				throw new IOException(message);
			}
			((SerializableActionForm)aObject).serializeBean(output); 
			return;
		}
		// Collections and arrays are tested after the scalar types; each writes its own length
		// prefix, using -1 for null.
		if( Class.forName("java.util.Collection").isAssignableFrom(aClass) ) {
			writeCollection(output,(Collection)aObject); 
			return;
		}
		if( aClass.isArray() ) {
			writeArray(output,aObject,aClass); 
			return;
		}
		throw new IOException(aClass.getName() + " not serializable");
	}

	/**
	 * Writes the array's class name (for example "[I" or "[Ljava.lang.String;"), then its length,
	 * then each element. A null array is written as the class name followed by -1, which readArray
	 * turns back into null.
	 */
	private final void writeArray(ObjectOutputStream aOutputStream, Object aArray, Class aClass) throws IOException, ClassNotFoundException, IllegalAccessException
	{
		String ARRAY_PREFIX = "[";
		int ARRAY_TOO_LONG = -1;
		String className = aClass.getName();
		
		aOutputStream.writeUTF( className );
		if( null==aArray ) {
			aOutputStream.writeInt(ARRAY_TOO_LONG);
			return;
		}
		// Dropping the leading '[' leaves the element descriptor: "Lpkg.Name;" for objects, "[..."
		// for nested arrays, or a single letter for primitives.
		String type = className.substring( 1 );
		if( type.startsWith("L") ) {
			Object[] arr = (Object[])aArray;
			int lenOfArray = arr.length;
			aOutputStream.writeInt(lenOfArray);
			// Element type reads "Lpkg.Name;", so drop the leading 'L' and trailing ';'
			Class itemClass = Class.forName(type.substring(1, type.length() - 1));
			for( int i=0; i < lenOfArray; i++ ) 
			{
				writeValue(aOutputStream,arr[i],itemClass);
			}
			return;
		}
		// For an int[][] the remaining type is "[I", which Class.forName resolves to int[]. Each
		// row then goes back through writeValue into writeArray with its own name and length.
		if( type.startsWith(ARRAY_PREFIX)) {
			Object[] arr = (Object[])aArray;
			int len = arr.length;
			aOutputStream.writeInt(len);
			Class c = Class.forName(type);
			for( int i=0; i < len; i++ ) {
				writeValue(aOutputStream,arr[i],c);
			}
			return;
		}
		if( type.equalsIgnoreCase("B") ) {
			byte[] arr = (byte[])aArray;
			int len = arr.length;
			aOutputStream.writeInt(len);
			for( int i=0; i < len; i++ ) {
				aOutputStream.writeByte(arr[i]);
			}
			return;
		}
		if( type.equalsIgnoreCase("C") ) {
			char[] arr = (char[])aArray;
			int len = arr.length;
			aOutputStream.writeInt(len);
			for( int i=0; i < len; i++ ) {
				aOutputStream.writeChar(arr[i]);
			}
			return;
		}
		if( type.equalsIgnoreCase("D") ) {
			double[] arr = (double[])aArray;
			int len = arr.length;
			aOutputStream.writeInt(len);
			for( int i=0; i < len; i++ ) {
				aOutputStream.writeDouble(arr[i]);
			}
			return;
		}
		if( type.equalsIgnoreCase("F") ) {
			float[] arr = (float[])aArray;
			int len = arr.length;
			aOutputStream.writeInt(len);
			for( int i=0; i < len; i++ ) {
				aOutputStream.writeFloat(arr[i]);
			}
			return;
		}
		if( type.equalsIgnoreCase("I") ) {
			int[] arr = (int[])aArray;
			int len = arr.length;
			aOutputStream.writeInt(len);
			for( int i=0; i < len; i++ ) {
				aOutputStream.writeInt(arr[i]);
			}
			return;
		}
		if( type.equalsIgnoreCase("J") ) {
			long[] arr = (long[])aArray;
			int len = arr.length;
			aOutputStream.writeInt(len);
			for( int i=0; i < len; i++ ) {
				aOutputStream.writeLong(arr[i]);
			}
			return;
		}
		if( type.equalsIgnoreCase("S") ) {
			short[] arr = (short[])aArray;
			int len = arr.length;
			aOutputStream.writeInt(len);
			for( int i=0; i < len; i++ ) {
				aOutputStream.writeShort(arr[i]);
			}
			return;
		}
		if( type.equalsIgnoreCase("Z") ) {
			boolean[] arr = (boolean[])aArray;
			int len = arr.length;
			aOutputStream.writeInt(len);
			for( int i=0; i < len; i++ ) {
				aOutputStream.writeBoolean(arr[i]);
			}
			return;
		}
		throw new IOException("Array type '" + type + "' not supported");
	}
	
	/**
	 * The layout is the size, the collection's class name, and then, only when there is at least
	 * one element, the first element's class name followed by every element. A null collection is
	 * written as just -1, so readCollection checks for -1 before reading a class name.
	 */
	private final void writeCollection(ObjectOutputStream aOutputStream, Collection aCollection)
		throws IOException, ClassNotFoundException, IllegalAccessException
	{
		int ARRAY_TOO_LONG = -1;
		
		if( null==aCollection ) {
			aOutputStream.writeInt(ARRAY_TOO_LONG);
			return;
		}
		aOutputStream.writeInt( aCollection.size() );
		aOutputStream.writeUTF( aCollection.getClass().getName() );
		String nameOfClass = null;
		Class itemClass = null;
		Iterator iter = aCollection.iterator();
		while( iter.hasNext() ) {
			Object o = iter.next();
			// The item class is taken from the first element only, and every later element is
			// written as if it had that class.
			if( null == nameOfClass )
			{
				nameOfClass = o.getClass().getName();
				itemClass = Class.forName(nameOfClass);
				aOutputStream.writeUTF( nameOfClass );
			}
			writeValue(aOutputStream,o,itemClass);
		}
	}

	/**
	* Serialize a primitive field.
	*/
	private final void writePrimitiveField(ObjectOutputStream out, Field field) throws IOException, IllegalAccessException
	{
		field.setAccessible(true);
		
		Class ownerClass = field.getClass();
		String fieldName = field.getName();
		Class fieldClass = field.getType();
		String fieldClassName = fieldClass.getName();

		if (fieldClass.isPrimitive())
		{
			// The primitive type name picks the matching getter and stream call;
			// readPrimitiveField checks the same names and reads the same widths.
			if ("byte".equals(fieldClassName)) {
				out.writeByte(field.getByte(this));
			} else if ("char".equals(fieldClassName)) {
				out.writeChar(field.getChar(this));
			} else if ("double".equals(fieldClassName)) {
				out.writeDouble(field.getDouble(this));
			} else if ("float".equals(fieldClassName)) {
				out.writeFloat(field.getFloat(this));
			} else if ("int".equals(fieldClassName)) {
				out.writeInt(field.getInt(this));
			} else if ("long".equals(fieldClassName)) {
				out.writeLong(field.getLong(this));
			} else if ("short".equals(fieldClassName)) {
				out.writeShort(field.getShort(this));
			} else if ("boolean".equals(fieldClassName)) {
				out.writeBoolean(field.getBoolean(this));
			}
		}
	}

	/**
	* DeSerialize the bean. 
	*/
	public final void deserializeBean(ObjectInputStream in)
		throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException
	{
		// Walk up the inheritance hierarchy so superclass fields are read too.
		for (Class c = getClass(); c != null; c = c.getSuperclass())
		{
			// Fields are read in the same order serializeBean wrote them, which this layout
			// depends on.
			Field[] fields = c.getDeclaredFields();
			for (int i = 0; i < fields.length; i++)
				readField(in, fields[i]);
		}
	}

	private final void readField(ObjectInputStream in, Field field) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException
	{
		// Must skip exactly the same fields as writeField, otherwise every later value is read
		// into the wrong field.
		if (Modifier.isFinal(field.getModifiers()) || Modifier.isStatic(field.getModifiers()))
			return;

		// Determine the field's type.
		Class field_class = field.getType();
		
		field.setAccessible( true );

		// field.set replaces the current value, and sets null when a collection or array was
		// stored as null.
		if (field_class.isPrimitive())
			readPrimitiveField(in, field);
		else
			field.set(this, readValue(in, field_class));
	}


	/**
	* Common code for reading an object.
	*/
	private final Object readValue(ObjectInputStream input, Class aClass)
		throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException
	{
		// The branch order matches writeValue, so each value is read with the width it was written
		// with.
		if( Class.forName("java.lang.String").isAssignableFrom(aClass) ) {
			return input.readUTF();
		}
		if( Class.forName("java.lang.Integer").isAssignableFrom(aClass) ) {
			return new Integer(input.readInt());
		}
		if( Class.forName("java.lang.Long").isAssignableFrom(aClass) ) {
			return new Long(input.readLong());
		}
		if( Class.forName("java.lang.Float").isAssignableFrom(aClass) ) {
			return new Float(input.readFloat());
		}
		if( Class.forName("java.lang.Double").isAssignableFrom(aClass) ) {
			return new Double(input.readDouble());
		}
		if( Class.forName("java.lang.Short").isAssignableFrom(aClass) ) {
			return new Short(input.readShort());
		}
		if( Class.forName("java.lang.Character").isAssignableFrom(aClass) ) {
			return new Character(input.readChar());
		}
		if( Class.forName("java.lang.Byte").isAssignableFrom(aClass) ) {
			return new Byte(input.readByte());
		}
		if( Class.forName("java.lang.Boolean").isAssignableFrom(aClass) ) {
			return new Boolean(input.readBoolean());
		}
		if( Class.forName("java.util.Date").isAssignableFrom(aClass) ) {
			return new Date(input.readLong());
		}
		if( (new SerializableActionForm()).getClass().isAssignableFrom(aClass) )
		{
			// The declared class needs a no-argument constructor that newInstance can reach; its
			// fields are then filled from the stream.
			Object o = aClass.newInstance();
			((SerializableActionForm)o).deserializeBean(input);
			return o;
		}
		// Arrays are checked before collections here, the reverse of writeValue, which gives the
		// same result because no class is both an array and a Collection.
		if( aClass.isArray() )
		{
			return readArray(input,aClass); 
		}
		if( Class.forName("java.util.Collection").isAssignableFrom(aClass) )
		{
				return readCollection(input,aClass);
		}
		throw new IOException(aClass.getName() + " not deserializable");
	}

	private final Object readArray(ObjectInputStream aInputStream, Class aClass) 
		throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException
	{
		int ARRAY_TOO_LONG = -1;
		// Reads the class name and length written by writeArray. The name must equal the declared
		// array type, so a String[] field refuses data written for an Object[].
		String arrayTypeName = aInputStream.readUTF();
		int lenOfArray = aInputStream.readInt();
		if( !aClass.isArray() || !arrayTypeName.equals(aClass.getName()) ) {
			throw new IOException("Array Type cannot be '" + arrayTypeName + "'");
		}
		// -1 is writeArray's null marker; any other negative length is rejected.
		if( ARRAY_TOO_LONG == lenOfArray ) {
			return null;
		}
		if( lenOfArray < 0 ) {
			throw new IOException("Array length cannot be " + lenOfArray);
		}

		// Elements are collected first so that memory grows with the data actually read.
		Class itemClass = aClass.getComponentType();
		List items = new ArrayList();
		for( int i=0; i < lenOfArray; i++ ) {
			if( itemClass.isPrimitive() )
				items.add( readPrimitiveValue(aInputStream,itemClass) );
			else
				items.add( readValue(aInputStream,itemClass) );
		}
		// Array.newInstance builds the array with the component type, and Array.set unwraps boxed
		// values for primitive arrays, for example putting Integer 7 into an int slot.
		Object arr = Array.newInstance(itemClass, items.size());
		for( int i=0; i < items.size(); i++ ) {
			Array.set(arr, i, items.get(i));
		}
		return arr;
	}

	/**
	 * Reads one primitive element and boxes it so readArray can hold it in a list before the array
	 * is built.
	 */
	private static Object readPrimitiveValue(ObjectInputStream in, Class type) throws IOException
	{
		if( type == Byte.TYPE ) return new Byte(in.readByte());
		if( type == Character.TYPE ) return new Character(in.readChar());
		if( type == Double.TYPE ) return new Double(in.readDouble());
		if( type == Float.TYPE ) return new Float(in.readFloat());
		if( type == Integer.TYPE ) return new Integer(in.readInt());
		if( type == Long.TYPE ) return new Long(in.readLong());
		if( type == Short.TYPE ) return new Short(in.readShort());
		if( type == Boolean.TYPE ) return new Boolean(in.readBoolean());
		throw new IOException("Array type '" + type.getName() + "' not supported");
	}
	
	/**
	 * Reads the layout produced by writeCollection: the size (-1 meaning null), the collection
	 * class name, and, for a non-empty collection, the element class name and the elements.
	 */
	private final Collection readCollection(ObjectInputStream aInputStream, Class aClass) 
		throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException
	{
		int ARRAY_TOO_LONG = -1;
		int lenOfArray = aInputStream.readInt();
		if( ARRAY_TOO_LONG == lenOfArray )
			return null;

		// Read Class type of Collection 
		String collectionClassName = aInputStream.readUTF();
		// The class is loaded without running its static initializer and must be a Collection
		// assignable to the declared type before newInstance runs; for a field declared as List,
		// data naming java.util.HashSet is rejected.
		Class collectionClass = Class.forName(collectionClassName, false, SerializableActionForm.class.getClassLoader());
		if( !Collection.class.isAssignableFrom(collectionClass) || !aClass.isAssignableFrom(collectionClass) )
			throw new IOException("Collection type cannot be '" + collectionClassName + "'");
		Collection col = (Collection)collectionClass.newInstance();   // Warning: Must be default constructor
		// A size of 0 returns the empty collection without reading an item class name, since
		// writeCollection writes none for an empty collection.
		if( lenOfArray <= 0 )
			return col;

		// Read Class type of member of Collection
		String nameOfClass = aInputStream.readUTF();

		for( int i=0; i < lenOfArray; i++ ) 
		{
			// Each element is read with the single class name that was written for the first
			// element.
			Class itemClass = Class.forName( nameOfClass, false, SerializableActionForm.class.getClassLoader() );
			col.add( readValue(aInputStream,itemClass) );
		}
		return col;
	}

	/**
	* Deserialize a primitive field.
	*/
	private final void readPrimitiveField(ObjectInputStream in, Field field) throws IOException, IllegalAccessException
	{
		field.setAccessible(true);
		
		Class ownerClass = field.getClass();
		String fieldName = field.getName();
		Class fieldClass = field.getType();
		String fieldClassName = fieldClass.getName();

		if (fieldClass.isPrimitive())
		{
			// Each type name reads the width writePrimitiveField wrote, for example 8 bytes for
			// long and 1 for boolean.
			if ("byte".equals(fieldClassName)) {
				field.setByte(this, in.readByte());
			} else if ("char".equals(fieldClassName)) {
				field.setChar(this, in.readChar());
			} else if ("double".equals(fieldClassName)) {
				field.setDouble(this, in.readDouble());
			} else if ("float".equals(fieldClassName)) {
				field.setFloat(this, in.readFloat());
			} else if ("int".equals(fieldClassName)) {
				field.setInt(this, in.readInt());
			} else if ("long".equals(fieldClassName)) {
				field.setLong(this, in.readLong());
			} else if ("short".equals(fieldClassName)) {
				field.setShort(this, in.readShort());
			} else if ("boolean".equals(fieldClassName)) {
				field.setBoolean(this, in.readBoolean());
			}
		}
	}
}
