package com.pelmerel.microedition.location;

import com.pelmerel.microedition.location.services.CircleGeographicArea;
import com.pelmerel.microedition.location.services.GeographicArea;
import com.pelmerel.microedition.location.services.PolygonGeographicArea;
import com.pelmerel.microedition.location.services.RectangleGeographicArea;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
The ObjectSerializerDeserializer class can be used to serialize and deserialize location objects to and from streams.
 */
public abstract class ObjectSerializerDeserializer
{
    /**
    Writes a landmark to the specified OuputStream.
    @param lm The landmark that will be written to the specified OuputStream.
    @param out The OuputStream where the specified landmark is written to.
    @throws IOException If an IO Exception occurs.
    */
    public static void serializeLandmark(Landmark lm, OutputStream out)
                        throws IOException
    {
        DataOutputStream dos = null;
        dos = new DataOutputStream(out);

        // Field order is part of the format and must match deserializeLandmark: name, description,
        // timestamp, extra info, identifier, coordinates, address.
        dos.writeUTF(lm.getName());

        // Null strings are written as "" because writeUTF cannot write null; readers turn "" back
        // into null.
        if (lm.getDescription() != null)
            dos.writeUTF(lm.getDescription());
        else
            dos.writeUTF("");

        dos.writeLong(lm.getTimestamp());

        if (lm.getExtraInfo() != null)
            dos.writeUTF(lm.getExtraInfo());
        else
            dos.writeUTF("");

        dos.writeInt(lm.getIdentifier());

        Coordinates coord = lm.getQualifiedCoordinates();
        // Written to the raw stream; the DataOutputStream used above does no buffering, so the
        // bytes stay in order.
        serializeCoordinates(coord, out);

        AddressInfo addr = lm.getAddressInfo();
        serializeAddressInfo(addr, out);
    }


    /**
    Reads a landmark from the specified InputStream.
    @param in The InputStream containing the landmark to be returned. 
    @return a landmark instance read from the stream.
    @throws IOException If an IO Exception occurs.
    */
    public static Landmark deserializeLandmark(InputStream in) throws IOException
    {
        DataInputStream dis = new DataInputStream(in);
        String name = dis.readUTF();

        String descr = dis.readUTF();

        // An empty description cannot be told apart from a null one after a round trip; both come
        // back as null.
        if (descr.length() == 0)
            descr = null;

        long timestamp = dis.readLong();

        String extraInfo = dis.readUTF();

        if (extraInfo.length() == 0)
            extraInfo = null;

        int uid = dis.readInt();

        QualifiedCoordinates qc = deserializeCoordinates(in);

        AddressInfo addr = deserializeAddressInfo(in);

        Landmark lm = new Landmark(name, descr, qc, addr);
        lm.setExtraInfo(extraInfo);
        lm.setIdentifier(uid);
        // Assigned after the setters, which stamp the current time.
        lm.timestamp = timestamp;
        return lm;
    }


    /**
    Writes coordinates to the specified OutputStream.
    @param coord The coordinates to be written to the specified OutputStream.
    @param out The OutputStream where the specified coordinates is to be written to.
    @throws IOException If an IO Exception occurs.
    */
    public static void serializeCoordinates(Coordinates coord, OutputStream out)
                        throws IOException
    {
        DataOutputStream dos = new DataOutputStream(out);

        if (coord == null)
            {
            dos.write(0);

            // no  Coordinates
            return;
            }

        dos.write(1);

        // has coords
        dos.writeDouble(coord.getLatitude());
        dos.writeDouble(coord.getLongitude());
        dos.writeFloat(coord.getAltitude());
    }


    /**
    Reads coordinates from the specified InputStream.
    @param in The InputStream containing the coordinates to be returned. 
    @return coordinates instance, or null if none were stored.
    @throws IOException If an IO Exception occurs.
    */
    public static QualifiedCoordinates deserializeCoordinates(InputStream in)
                                       throws IOException
    {
        DataInputStream dis = null;
        dis = new DataInputStream(in);

        // Any marker byte other than 1, including -1 at end of stream, means no coordinates.
        if (dis.read() == 1) // has coords
            {
            double lat = dis.readDouble();
            double lon = dis.readDouble();
            float alt = dis.readFloat();

            // Only latitude, longitude and altitude are stored, so accuracies come back as NaN.
            return new QualifiedCoordinates(lat, lon, alt, Float.NaN, Float.NaN);
            }
        else
            {
            return null;
            }
    }


    /**
       Writes the Location to the specified OuputStream.
       @param loc The Location to be written.
       @param out The OuputStream where the Location is to be written to.
       @throws IOException If an IO Exception occurs.
       */
    public static void serializeLocation(Location loc, ByteArrayOutputStream out)
                        throws IOException
    {
        QualifiedCoordinates qc = loc.getQualifiedCoordinates();
        AddressInfo addr = loc.getAddressInfo();

        byte flags = 0;

        if (qc != null)
            flags |= 0x1;

        if (addr != null)
            flags |= 0x2;

        // The flag byte records which parts follow, bit 0x1 for coordinates and 0x2 for address;
        // each part also writes its own presence marker.
        out.write(new byte[]{ flags });

        if (qc != null)
            {
            serializeCoordinates(qc, out);
            }

        if (addr != null)
            {
            serializeAddressInfo(addr, out);
            }
    }


    /**
    Writes AddressInfo to the specified OutputStream.
    @param addr The AddressInfo that is to  written to the specified OutputStream.
    @param out The OutputStream where the AddressInfo is to be written to.
    @throws IOException If an IO Exception occurs.
    */
    public static void serializeAddressInfo(AddressInfo addr, OutputStream out)
                        throws IOException
    {
        DataOutputStream dos = new DataOutputStream(out);

        if (addr == null)
            {
            dos.writeByte(0);
            return;
            }
        else
            {
            dos.writeByte(1);
            }

        // All 17 fields are always written, empty ones as "", so the reader can read a fixed 17
        // strings in the same order.
        writeAddressField(1, dos, addr);
        writeAddressField(2, dos, addr);
        writeAddressField(3, dos, addr);
        writeAddressField(4, dos, addr);
        writeAddressField(5, dos, addr);
        writeAddressField(6, dos, addr);
        writeAddressField(7, dos, addr);
        writeAddressField(8, dos, addr);
        writeAddressField(9, dos, addr);
        writeAddressField(10, dos, addr);
        writeAddressField(11, dos, addr);
        writeAddressField(12, dos, addr);
        writeAddressField(13, dos, addr);
        writeAddressField(14, dos, addr);
        writeAddressField(15, dos, addr);
        writeAddressField(16, dos, addr);
        writeAddressField(17, dos, addr);
    }


    /**
    Reads AddressInfo from the specified InputStream.
    @param istream The InputStream containing the AddressInfo to be returned. 
    @return An AddressInfo instance, or null if none was stored.
    @throws IOException If an IO Exception occurs.
    */
    public static AddressInfo deserializeAddressInfo(InputStream istream) 
                                     throws IOException
    {
        AddressInfo result = null;
        DataInputStream dis = null;
        dis = new DataInputStream(istream);

        byte used = dis.readByte();

        if (used == 0)
            {
            return null;
            }
        else
            {
            result = new AddressInfo();
            }

        readAddressField(1, dis, result);
        readAddressField(2, dis, result);
        readAddressField(3, dis, result);
        readAddressField(4, dis, result);
        readAddressField(5, dis, result);
        readAddressField(6, dis, result);
        readAddressField(7, dis, result);
        readAddressField(8, dis, result);
        readAddressField(9, dis, result);
        readAddressField(10, dis, result);
        readAddressField(11, dis, result);
        readAddressField(12, dis, result);
        readAddressField(13, dis, result);
        readAddressField(14, dis, result);
        readAddressField(15, dis, result);
        readAddressField(16, dis, result);
        readAddressField(17, dis, result);

        return result;
    }

    /**
       Writes the specified GeographicArea to the specified OutputStream.
       @param area The area to be written to the specified OutputStream.
       @param out The OutputStream the specified GeographicArea is to be written to.
       @throws IOException If an IO Exception occurs.
       */
    public static void serializeGeographicArea(GeographicArea area, OutputStream out)
                        throws IOException
    {
        DataOutputStream dos = new DataOutputStream(out);

        if (area instanceof RectangleGeographicArea)
            {
            dos.writeByte(0);

            Coordinates[] p = ((RectangleGeographicArea)area).getCoordinates();
            // Stored as both latitudes then both longitudes, the order deserializeGeographicArea
            // reads them in.
            dos.writeDouble(p[0].getLatitude());
            dos.writeDouble(p[1].getLatitude());
            dos.writeDouble(p[0].getLongitude());
            dos.writeDouble(p[1].getLongitude());
            }
        else if (area instanceof CircleGeographicArea)
            {
            dos.writeByte(1);

            Coordinates coords = ((CircleGeographicArea)area).getCenterPointCoords();
            dos.writeDouble(coords.getLatitude());
            dos.writeDouble(coords.getLongitude());
            dos.writeInt(((CircleGeographicArea)area).getRadius());
            // Direction is truncated to int; deserialization reads it but always uses direction 0.
            dos.writeInt((int)((CircleGeographicArea)area).getDirection());
            }
        else if (area instanceof PolygonGeographicArea)
            {
            dos.writeByte(2);

            Coordinates[] p = ((PolygonGeographicArea)area).getCoordinates();
            dos.writeInt(p.length);

            for (int i = 0; i < p.length; i++)
                {
                serializeCoordinates(p[i], dos);
                }
            }
    }

    /**
       Reads a GeographicArea from the specified stream.
       @param dis The stream containing the GeographicArea to be returned.
       @return A GeographicArea instance of the specified inputstream.
       @throws Exception If an exception occurs.
       */
    public static GeographicArea deserializeGeographicArea(DataInputStream dis)
                                  throws Exception
    {
        GeographicArea area = null;
        int i;
        byte b = dis.readByte();

        if (b == 0)
            {
            double lat1 = dis.readDouble();
            double lat2 = dis.readDouble();
            double lon1 = dis.readDouble();
            double lon2 = dis.readDouble();
            area = new RectangleGeographicArea(
                       new Coordinates(lat1, lon1, 0), new Coordinates(lat2, lon2, 0));
            }
        else if (b == 1)
            {
            double lat = dis.readDouble();
            double lon = dis.readDouble();
            int rad = dis.readInt();
            dis.readInt();
            area = new CircleGeographicArea(new Coordinates(lat, lon, 0),
                                            rad,
                                            0);
            }
        else if (b == 2)
            {
            int len = dis.readInt();
            // The count comes straight from the stream; a negative value makes the array
            // allocation throw.
            Coordinates[] c = new Coordinates[len];

            for (i = 0; i < len; i++)
                {
                c[i] = deserializeCoordinates(dis);
                }

            // Polygon entries can be null when an element was written with marker 0.
            area = new PolygonGeographicArea(c, 0);
            }
        else
            throw new IOException("Not a valid area.");

        return area;
    }


    /**
    Writes one AddressInfo field to the specified OutputStream.
    @param fieldId The type of field infomation that will be written.
    @param os The OutputStream where the field is to be written to.
    @param addr The AddressInfo to be written.
    @throws IOException If an IO Exception occurs.
    */
    private static void writeAddressField(int fieldId, DataOutputStream os,
                              AddressInfo addr) throws IOException
    {
        String val = null;

        if ((val = addr.getField(fieldId)) != null)
            {
            os.writeUTF(val);
            }
        else
            {
            os.writeUTF("");
            }
    }

    /**
    Reads data for the specified field from an InputStream.
    @param fieldId The type of field infomation that will be read.
    @param is The InputStream from where the addressfield is read.
    @param addr The AddressInfo instance the field is set on, if not empty.
    @throws IOException If an IO Exception occurs.
    */
    private static void readAddressField(int fieldId, DataInputStream is,
                             AddressInfo addr) throws IOException
    {
        String val = is.readUTF();

        if (val.length() > 0)
            {
            addr.setField(fieldId, val);
            }
    }
}
