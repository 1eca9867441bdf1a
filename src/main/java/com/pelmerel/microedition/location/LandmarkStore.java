package com.pelmerel.microedition.location;

import com.pelmerel.microedition.location.services.RectangleGeographicArea;
import com.pelmerel.microedition.location.services.ServiceException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;

import unnamed.CategoryStore;
import unnamed.LandmarkCategory;
import unnamed.LandmarkDatabase;
import unnamed.LandmarkFilter;

/**
   The Landmarkstore class represents a Landmarkstore. A landmarkstore is
   a database containing landmarks and landmark categories.
   */
public class LandmarkStore
    {
    /** The landmark database. */
    private LandmarkDatabase landmarks;
    /** The landmark categories. */
    private CategoryStore categories;


    /**
     * Unused no-argument constructor; keeps instances from being created except through openStore.
     */
    private LandmarkStore()
        {
        }


    /**
       Constructor used by openStore, opens or creates a Landmarkstore.
       @throws IOException If an IO Exception (RecordStoreException) occurs.
       */
    private LandmarkStore(String storeName) throws IOException
        {
        // Categories are kept in a separate record store whose name is the store name plus
        // "_categories", so one landmark store spans two record stores.
        categories = new CategoryStore(storeName + "_categories");
        landmarks = new LandmarkDatabase(storeName);
        }


    /**
       Gets an instance of the named landmarkstore, or of the default
       landmarkstore if storeName is null.
       @param storeName The named storefile to be opened. 
       @return   A LandmarkStore instance, or null if the named store does not exist
       or could not be opened.
       */
    public static LandmarkStore getInstance(String storeName)
        {
        // Returns null rather than throwing when the name is not listed or opening fails, so
        // callers must check the result.
        return openStore(storeName);
        }


    /**
       Creates a Landmarkstore.
       @param storeName The filename of the landmarkstore-file to create. 
       @throws IOException If an IO Exception (RecordStoreException) occurs.
       @throws java.lang.IllegalArgumentException If the name is invalid or the
       Landmarkstore already exists.
       */
    public static void createLandmarkStore(String storeName)
                 throws IOException, LandmarkException
        {
        createStore(storeName);
        }


    /**
       Deletes a Landmarkstore.
       @param storeName The filename of the landmarkstore to delete. 
       @throws IOException If an IO Exception (RecordStoreException) occurs.
       @throws java.lang.NullPointerException If storeName is null.
       */
    public static void deleteLandmarkStore(String storeName)
                 throws IOException, LandmarkException
        {
        deleteStore(storeName);
        }


    /**
       Returns a string array of the names of Landmarkstores residing in the
       storefile SSC_landmarkstorelist.
       @return A String array of the names of Landmarkstores, or null if there are none.
       @throws IOException If an IO Exception (RecordStoreException) occurs.
       */
    public static String[] listLandmarkStores() throws IOException
        {
        return listStores();
        }


    /**
       Adds a landmark to the landmark database and, if category is not null,
       to that landmark category.
       @param lm The landmark to be added. 
       @param category The unique name of the category the landmark is to be added to, or null. 
       @throws IOException If an IO error occurs while writing results.
       @throws java.lang.NullPointerException If the landmark is null. 
       @throws java.lang.IllegalArgumentException If the category does not exist or
       the landmark name exceeds 32 characters.  
       */
    public void addLandmark(Landmark lm, String category) throws IOException
        {
        storeLandmark(lm, category);
        }


    /**
       Queries the landmarkstore for landmarks in a given category matching a name filter.
       @param category The unique name of the category in which to search for landmarks.
       @param filter The name filter.
       @return An enumeration of the matching landmarks, or null if none match.
       @throws IOException If an IO error occurs while writing results.
       */
    public Enumeration getLandmarks(String category, String filter)
                 throws IOException
        {
        return queryLandmarks(category, filter);
        }


    /**
       Queries the LandmarkStore for all Landmarks.
       @return An enumeration of all the landmarks.
       @throws IOException If an IO error occurs while writing results.
       */
    public Enumeration getLandmarks() throws IOException
        {
        // Null ids and null filter make the query return every landmark; unlike the filtered
        // queries this returns an empty enumeration, not null, when there are none.
        Vector result = landmarks.query(null, null);
        return result.elements();
        }


    /**
       Retrieves all the landmarks within a latitude/longitude rectangle that are
       also in the specified category.
       @param category The unique name of the category in which to search for landmarks.
       @param minLatitude The lower latitude bound.
       @param maxLatitude The upper latitude bound, not less than minLatitude.
       @param minLongitude The first longitude bound.
       @param maxLongitude The second longitude bound.
       @return An enumeration of the matching landmarks, or null if none match.
       @throws IOException If an IO error occurs while writing results.
       @throws java.lang.IllegalArgumentException If the coordinates are out of range.
       */
    public Enumeration getLandmarks(String category, double minLatitude, double maxLatitude,
                                    double minLongitude, double maxLongitude)
                 throws IOException
        {
        return queryLandmarksInArea(category, minLatitude, maxLatitude, minLongitude, maxLongitude);
        }


    /**
       Gets a Landmark from the LandmarkStore by identifier.
       @param id The unique identifier of the landmark to be returned. 
       @return The Landmark with the specified identifier, or null if not found.
       */
    public Landmark getLandmark(int id) throws IOException
        {
        // Negative ids are rejected before querying, so -1 (the value findId uses for "not found")
        // never reaches the database as a lookup key.
        if (id < 0)
            {
            throw new IllegalArgumentException();
            }

        LandmarkFilter filter = new LandmarkFilter();
        filter.id = id;
        Vector result = landmarks.query(null, filter);

        // An id matches at most one landmark, so only the first result is used.
        if (result.size() == 0)
            {
            return null;
            }
        else
            {
            return (Landmark)result.elementAt(0);
            }
        }


    /**
       Returns the number of landmarks within the specified category.
       @param category The unique name of the category.
       @return the number of landmarks assigned to a specific category, or the total number 
       of landmarks if category is null.
       @throws IOException If an IO error occurs while writing results. 
       */
    public int getNumberOfLandmarks(String category) throws IOException
        {
        // A null category means "all landmarks", so the total count is returned before any
        // category lookup.
        if (category == null)
            {
            return landmarks.count();
            }

        // Names CategoryStore rejects as invalid count as an empty category instead of raising an
        // error.
        if ((category == null) || !CategoryStore.isValidName(category))
            {
            return 0;
            }

        LandmarkCategory cat = categories.getCategory(category);

        if (cat != null)
            {
            // The count is the length of the category's id array, so it reflects category
            // membership without reading the landmarks themselves.
            return cat.landmarkIds.length;
            }
        else
            {
            return 0;
            }
        }


    /**
       Removes a given landmark from the specified landmark category. The landmark
       itself stays in the landmark database. If the category does not exist, or
       does not contain the landmark, nothing is done.
       @param landmark The landmark object to be removed from the category. 
       @param category The unique name of the category that will no longer contain the Landmark. 
       @throws IOException If an IO error occurs while writing results. 
       */
    public void removeLandmarkFromCategory(Landmark landmark, String category)
                 throws IOException
        {
        removeFromCategory(landmark, category);
        }


    /**
       Removes the landmark from all the categories it belongs to. 
       @param landmark The landmark to be removed from all the categories it belongs to. 
       @throws IOException If an IO error occurs while writing results. 
       @throws java.lang.NullPointerException If the landmark parameter is null. 
       */
    public void removeLandmarkFromAllCategories(Landmark landmark)
                throws IOException
        {
        if (landmark == null)
            {
            throw new NullPointerException();
            }

        // Every category is visited and asked to drop the id; categories that do not contain it
        // are passed to removeLandmark as well.
        Enumeration allCat = categories.getCategories();

        while (allCat.hasMoreElements())
            {
            LandmarkCategory cat = (LandmarkCategory)allCat.nextElement();
            categories.removeLandmark(cat, landmark.recordId);
            }
        }


    /**
       Updates an existing landmark in the landmark database.
       @param lm The updated landmark to be written to the landmark database.
       @throws IOException If an IO error occurs while writing results. 
       @throws java.lang.NullPointerException If the landmark is null.
       @throws java.lang.IllegalArgumentException If the landmark name exceeds 32 characters.
       */
    public void updateLandmark(Landmark lm)
                 throws IOException, LandmarkException
        {
        saveLandmark(lm);
        }


    /**
       Removes a given landmark object from the landmark database.
       @param lm The landmark object to be deleted. 
       @throws IOException If an IO error occurs while writing results. 
       @throws java.lang.NullPointerException If the landmark parameter is null. 
       */
    public void deleteLandmark(Landmark lm)
                 throws IOException, LandmarkException
        {
        if (lm == null)
            {
            throw new NullPointerException();
            }

        // The landmark leaves its categories too, so their counts stay right.
        landmarks.delete(lm);
        removeLandmarkFromAllCategories(lm);
        }


    /**
       Gets an enumeration of all landmark categories defined in the landmarkstore.
       @return An enumeration of all landmark categories contained within the store.
       */
    public Enumeration getCategories()
        {
        return categories.getCategories();
        }


    /**
       Inserts a landmark category defined by the user.
       @param category The unique name of the category to be addded to the landmark store. 
       @throws IOException - If an IO error occurs while writing results. 
       */
    public void addCategory(String category) throws LandmarkException, IOException
        {
        categories.addCategory(category);
        }


    /**
       Removes a landmark category from the LandmarkStore.
       @param category The unique name of the category to be removed from the landmark store. 
       @throws IOException - If an IO error occurs while writing results. 
       */
    public void deleteCategory(String category) throws LandmarkException, IOException
        {
        categories.deleteCategory(category);
        }


    /**
       Retrieves an enumeration of landmark categories to which the specified landmark is
       a member.
       @param lm The landmark to be queried for the set of categories it falls under.
       @return An enumeration of the names of the landmark categories which contain the
       specified landmark. The returned enumeration will be empty if the landmark is not
       a member of any category.
       @throws IOException - If an IO error occurs while writing results. 
       @throws java.lang.NullPointerException If the landmark parameter is null. 
       */
    public Enumeration getCategoriesOfLandmark(Landmark lm)
                throws IOException
        {
        if (lm == null)
            {
            throw new NullPointerException();
            }

        // Collects category names, not LandmarkCategory objects, and returns an empty enumeration
        // when no category contains the id.
        Vector result = new Vector();
        Enumeration allCat = categories.getCategories();

        while (allCat.hasMoreElements())
            {
            LandmarkCategory cat = (LandmarkCategory)allCat.nextElement();

            if (cat.contains(lm.recordId))
                {
                result.addElement(cat.name);
                }
            }

        return result.elements();
        }


    /**
       Listeners are not supported.
       @param listener The listener to be added. 
       @throws LandmarkException Always, not supported.
       */
    public void addLandmarkStoreListener(LandmarkStoreListener listener)
                 throws LandmarkException
        {
        throw new LandmarkException("Not supported.");
        }


    /**
       Listeners are not supported; does nothing.
       @param listener The listener to be removed.
       */
    public void removeLandmarkStoreListener(LandmarkStoreListener listener)
        {
        }


    /**
       Checks if  a given landmarkstore exists in the SSC_landmarkstorelist.
       @param storeName The filename of the landmarkstore. 
       @return    True if Landmarkstore exists in the SSC_landmarkstorelist.
       */
    private static boolean storeExists(String storeName)
        {
        // Any IOException while listing is swallowed, so an unreadable list makes every name look
        // absent.
        String s[] = null;

        try
            {
            s = listLandmarkStores();
            }
        catch (IOException e)
            {
            }

        if (s != null)
            {
            for (int i = 0; i < s.length; i++)
                {
                // Comparison is exact and case-sensitive; a null storeName never matches and gives
                // false.
                if (s[i].equals(storeName)) return true;
                }
            }

        return false;
        }


    /**
       Opens a Landmarkstore based on storeName.
       If storeName is null, it opens or creates the default landmarkstore.
       @param storeName The filename of the landmarkstore-file to be opened. 
       @return    A LandmarkStore instance, or null if it does not exist or could not be opened.
       */
    private static LandmarkStore openStore(String storeName)
        {
        try
            {
            if (storeName == null)
                {
                // The default store is opened directly and never checked against the store list,
                // so it is created on first use even though it is not listed.
                return new LandmarkStore("SSC_default_store");
                }

            // Test if name exists in list. If not, don't open it.
            if (!storeExists(storeName)) return null;

            return new LandmarkStore(storeName);
            }
        catch (IOException e)
            {
            return null;
            }
        }


    /**
       Creates a Landmarkstore and appends its name in the
       SSC_landmarkstorelist recordstore.
       @param storeName The filename of the landmarkstore to create. It must be unique and not
       SSC_default_store. Limited to 32 characters.
       */
    private static void createStore(String storeName) throws IOException
        {
        if (storeName == null)
            {
            throw new NullPointerException();
            }

        // Length must be 1 to 32 characters; "SSC_default_store" is reserved for the store opened
        // when getInstance gets null.
        if (storeName.length() == 0 || storeName.length() > 32 || storeName.equals("SSC_default_store"))
            {
            throw new IllegalArgumentException("Invalid storeName.");
            }

        // Check if store already exists
        if (storeExists(storeName))
            {
            throw new IllegalArgumentException("Landmarkstore with same name already exists.");
            }

        // Create the landmarkstore.
        new LandmarkDatabase(storeName);

        // Append the name of the new landmarkstore in the list of landmarkstores.
        RecordStore store = null;

        // The database is created before the name is listed, so if listing fails afterwards the
        // record store exists but openStore will not find it.
        ByteArrayOutputStream baos = null;
        DataOutputStream dos = null;

        try
            {
            // The list store is opened with createIfNecessary true, so the first created store
            // also creates the list.
            store = RecordStore.openRecordStore("SSC_landmarkstorelist", true,
                                                RecordStore.AUTHMODE_PRIVATE, true);

            if (store != null)
                {
                baos = new ByteArrayOutputStream();
                dos = new DataOutputStream(baos);
                dos.writeUTF(storeName);
                // Each store name is one record holding a single writeUTF string; listStores and
                // deleteStore read it back the same way.
                store.addRecord(baos.toByteArray(), 0, baos.size());
                }
            }
        catch (RecordStoreFullException e)
            {
            throw new IOException("Could not open list of LandmarkStores!");
            }
        catch (RecordStoreNotFoundException e)
            {
            throw new IOException("Could not open list of LandmarkStores!");
            }
        catch (RecordStoreException e)
            {
            throw new IOException("Could not open list of LandmarkStores!");
            }
        catch (Exception e)
            {
            // Ignore
            }
        finally
            {
            try
                {
                if (store != null)
                    {
                    store.closeRecordStore();
                    }
                }
            catch (Exception e)
                {
                ;
                }

            try
                {
                if (dos != null)
                    {
                    dos.close();
                    }
                if (baos != null)
                    {
                    baos.close();
                    }
                }
            catch (Exception e)
                {
                ;
                }
            }
        }


    /**
       Deletes a Landmarkstore and the name of the
       landmarkstore in the SSC_landmarkstorelist recordstore.
       @param storeName The name of the landmark store to be deleted.
       @throws java.lang.NullPointerException If storeName is null.
       */
    private static void deleteStore(String storeName) throws IOException
        {
        if (storeName == null)
            {
            throw new NullPointerException();
            }

        // Test if name exists in list of storenames
        if (!storeExists(storeName)) return;

        // Remove name from landmarkstorelist.
        RecordStore store = null;

        ByteArrayInputStream bais = null;
        DataInputStream dis = null;

        try
            {
            // Remove the landmarkstore recordlist file, and its categories if any were kept.
            RecordStore.deleteRecordStore(storeName);
            try
                {
                RecordStore.deleteRecordStore(storeName + "_categories");
                }
            catch (RecordStoreNotFoundException e)
                {
                }

            // Open list of landmarkstore names.
            store = RecordStore.openRecordStore("SSC_landmarkstorelist", true,
                                                RecordStore.AUTHMODE_PRIVATE, true);

            if (store != null)
                {
                // getNextRecordID is one past the highest id ever used, so ids 1 to that value
                // cover every live record; deleted ids raise RecordStoreException and are skipped
                // by the inner catch.
                int nextRecordId = store.getNextRecordID();

                for (int i = 1; i <= nextRecordId; i++)
                    {
                    try
                        {
                        // For example, after records 1 to 3 were added and 2 deleted, the loop
                        // tries 1, 2, 3 and 4, skipping 2 and the not yet used 4.
                        byte data[] = store.getRecord(i);
                        bais = new ByteArrayInputStream(data);
                        dis = new DataInputStream(bais);
                        String name = dis.readUTF();

                        if (name.equals(storeName))
                            {
                            store.deleteRecord(i);
                            // Returns after the first match, so a name listed twice loses only one
                            // entry; the finally block still closes the store.
                            return;
                            }
                        }
                    catch (RecordStoreException e)
                        {
                        // Do nothing
                        }
                    }
                }
            }
        catch (RecordStoreNotFoundException e)
            {
            // The landmarkstore recordstore did not exist.
            }
        catch (RecordStoreException e)
            {
            throw new IOException(e.toString());
            }
        finally
            {
            try
                {
                if (store != null)
                    {
                    store.closeRecordStore();
                    }
                if (dis != null)
                    {
                    dis.close();
                    }
                if (bais != null)
                    {
                    bais.close();
                    }
                }
            catch (Exception e)
                {
                // ignore
                }
            }
        }


    /**
       Returns a string array of the names of Landmarkstores that currently
       resides in the storefile SSC_landmarkstorelist, or null if there are none.
       */
    private static String[] listStores() throws IOException
        {
        Vector result = new Vector();
        RecordStore store = null;
        String[] val = null;

        ByteArrayInputStream bais = null;
        DataInputStream dis = null;

        try
            {
            // Open list of landmarkstore names.
            store = RecordStore.openRecordStore("SSC_landmarkstorelist", true,
                                                RecordStore.AUTHMODE_PRIVATE, true);

            // Records are enumerated unordered with no filter, so names come back in record store
            // order.
            if (store != null)
                {
                RecordEnumeration re =
                    store.enumerateRecords(null, null, false);

                while (re.hasNextElement())
                    {
                    byte[] data = re.nextRecord();
                    bais = new ByteArrayInputStream(data);
                    dis = new DataInputStream(bais);
                    String name = dis.readUTF();

                    // Empty names are skipped, so an empty record never appears as a store.
                    if (name.length() > 0)
                        {
                        result.addElement(name);
                        }
                    }
                }

            // Returns null, not an empty array, when no names are found; callers check for null.
            if (result.size() > 0)
                {
                val = new String[result.size()];
                result.copyInto(val);
                }
            }
        catch (RecordStoreFullException e)
            {
            throw new IOException("Could not open list of LandmarkStores!");
            }
        catch (RecordStoreNotFoundException e)
            {
            throw new IOException("Could not open list of LandmarkStores!");
            }
        catch (RecordStoreException e)
            {
            throw new IOException("Could not open list of LandmarkStores!");
            }
        finally
            {
            try
                {
                if (store != null)
                    {
                    store.closeRecordStore();
                    }

                if (dis != null)
                    {
                    dis.close();
                    }

                if (bais != null)
                    {
                    bais.close();
                    }
                }
            catch (Exception e)
                {
                // Ignore
                }
            }

        return val;
        }


    /**
       Adds a given landmark to the landmark database, and to a landmark category.
       @param lm The landmark to be added the landmarkstore. 
       @param category The unique name of the category the landmark is to be added to, or null.
       @throws IOException If an IO error occurs while writing results.
       @throws java.lang.NullPointerException If the landmark is null. 
       @throws java.lang.IllegalArgumentException If the category does not exist or 
       the length of the landmark name exceeds 32 chars.  
       */
    private void storeLandmark(Landmark lm, String category) throws IOException
        {
        if (lm == null)
            {
            throw new NullPointerException();
            }

        // Names of 33 or more characters are rejected before any write; a null name raises
        // NullPointerException here.
        if (lm.getName().length() > 32)
            {
            throw new IllegalArgumentException();
            }

        LandmarkCategory cat = categories.getCategory(category);

        // A null category is allowed and means "database only"; a named category that is not found
        // is an error.
        if ((category != null) && (cat == null))
            {
            // Unknown category
            throw new IllegalArgumentException();
            }

        // findId returns -1 when the landmark is not yet stored; in that case it is added and then
        // given an id.
        int landmarkId = landmarks.findId(lm);

        if (landmarkId != -1)
            {
            // landmark already exists
            if ((cat != null) && !cat.contains(landmarkId))
                {
                // store lm in category
                categories.addLandmark(cat, landmarkId);
                }

            // else do nothing, landmark already exist
            }

        // Landmark did not exist, add it to db.
        else
            {
            // Add the lm to the landmarkdb and get a unique Id for it.
            landmarks.add(lm);

            // If category not null, add the landmark to the category.
            if (cat != null)
                {
                // lm.recordId is read after add, which assigns the record id used for the category.
                categories.addLandmark(cat, lm.recordId);
                }
            }
        }


    /**
       Queries the landmarkstore for landmarks in a given category matching a name filter.
       @return An enumeration of the landmarks, or null if none match.
       */
    private Enumeration queryLandmarks(String category, String filter)
                 throws IOException
        {
        Vector result;
        LandmarkCategory cat = categories.getCategory(category);
        int[] filterIds = null;

        // A null category leaves filterIds null, so the name filter runs over all landmarks; a
        // category the store lacks holds none.
        if (cat != null)
            filterIds = cat.landmarkIds;
        else if (category != null)
            return null;

        LandmarkFilter nameFilter = new LandmarkFilter();
        nameFilter.name = filter;
        result = landmarks.query(filterIds, nameFilter);

        if (result.size() == 0)
            {
            return null;
            }
        else
            {
            return result.elements();
            }
        }


    /**
       Retrieves all the landmarks within a latitude/longitude rectangle that are
       also in the specified category.
       @param category The unique name of the category in which to search for landmarks.
       @param minLatitude The lower latitude bound.
       @param maxLatitude The upper latitude bound, not less than minLatitude.
       @param minLongitude The first longitude bound.
       @param maxLongitude The second longitude bound.
       @return An enumeration of the matching landmarks, or null if none match.
       @throws IOException If an IO error occurs while writing results.
       */
    private Enumeration queryLandmarksInArea(String category, double minLatitude,
                                             double maxLatitude,
                                             double minLongitude, double maxLongitude)
                 throws IOException
        {
        // Arg checks:
        if ((minLatitude < -90) || (minLatitude > 90) || (maxLatitude < minLatitude) || (maxLatitude > 90) ||
                (minLongitude < -180) || (minLongitude >= 180) || (maxLongitude < -180) ||
                (maxLongitude >= 180))
            {
            throw new IllegalArgumentException("Illegal coordinates.");
            }

        Coordinates southWest = new Coordinates(minLatitude, minLongitude, 0);
        Coordinates northEast = new Coordinates(maxLatitude, maxLongitude, 0);
        RectangleGeographicArea area = null;

        try
            {
            area = new RectangleGeographicArea(southWest, northEast);
            }
        catch (ServiceException e)
            {
            // Any rejection by RectangleGeographicArea is reported as IllegalArgumentException, as
            // the range checks above are.
            throw new IllegalArgumentException();
            }

        LandmarkCategory cat = null;
        int[] filterIds = null;
        cat = categories.getCategory(category);

        // As in queryLandmarks, a null category widens the search to every landmark.
        if (cat != null) filterIds = cat.landmarkIds;
        else if (category != null) return null;

        LandmarkFilter filter = new LandmarkFilter();
        filter.area = area;

        Vector result = landmarks.query(filterIds, filter);

        if (result.size() == 0)
            {
            return null;
            }
        else
            {
            return result.elements();
            }
        }


    /**
       Removes a landmark from a landmark category only.
       @param landmark The landmark to be removed from the category. 
       @param category The unique name of the category that will no longer contain the landmark. 
       @throws IOException If an IO error occurs while writing results.
       @throws java.lang.NullPointerException If the landmark or category parameter is null. 
       */
    private void removeFromCategory(Landmark landmark, String category)
                 throws IOException
        {
        if ((landmark == null) || (category == null))
            {
            throw new NullPointerException();
            }

        LandmarkCategory cat = categories.getCategory(category);

        if (cat != null)
            {
            int landmarkId = landmarks.findId(landmark);

            // An id of 0 is treated like not found here, unlike storeLandmark which only treats -1
            // so.
            if ((landmarkId > 0) && cat.contains(landmarkId))
                {
                categories.removeLandmark(cat, landmarkId);
                }
            }
        }


    /**
       Updates an existing landmark in the landmark database.
       @throws IOException If an IO error occurs while writing results. 
       @throws java.lang.NullPointerException If the landmark is null.
       @throws java.lang.IllegalArgumentException If the landmark name exceeds 32 characters.
       */
    private void saveLandmark(Landmark landmark)
                 throws IOException, LandmarkException
        {
        if (landmark == null)
            {
            throw new NullPointerException();
            }

        // A null name raises NullPointerException here; only the length limit is checked before
        // update.
        if (landmark.getName().length() > 32)
            {
            throw new IllegalArgumentException();
            }

        landmarks.update(landmark);
        }
    }
