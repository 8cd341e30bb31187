/*
 * Loads keyboard suggestion words on a background thread into the shared static list
 * KeyboardConstant.SuggestionWords. onPreExecute first empties and replaces that list on the UI
 * thread. doInBackground then picks an asset file by language, and for a non-zero language first
 * adds words from contact names and the user dictionary before appending each line of the file.
 * onPostExecute sets the loaded flag and removes duplicates through a HashSet, which does not keep
 * insertion order. Exceptions are caught and dropped, so a failed query or a missing file leaves a
 * partial list.
 */
package com.design.urdu.keyboard;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.provider.UserDictionary;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class LoadingDictionaryWork extends AsyncTask<String, String, String>
{

    Context mContext;
    int lang = 0;
    /**
     * Returned unchanged from doInBackground, and onPostExecute never reads it.
     */
    private String resp = "load";


    public LoadingDictionaryWork(Context c, int language)
    {
        mContext = c;
        // A lang of 0 selects the Urdu word list; any other value selects the English list plus
        // contacts and the user dictionary.
        lang = language;
    }

    @Override
    protected String doInBackground(String... params)
    {

        try
        {
            // This default is overwritten in both branches below.
            String fileName = "urdudictionary.txt";
            if (lang == 0)
            {
                fileName = "urdudictionary.txt";
            }
            else
            {
                fileName = "englishdictionary.txt";
                // Contact and user-dictionary words go in before the file lines, and any exception
                // is caught inside getMobileData, so the file is still read.
                getMobileData();
            }
            AddDictionaryWord(fileName);
        }
        catch (Exception e)
        {
        }

        // The result is "load" whether or not loading succeeded.
        return resp;
    }

    /**
     * Marks the dictionary as loaded and removes duplicate suggestion words.
     **/
    protected void onPostExecute(String result)
    {
        try
        {
            KeyboardConstant.dictionaryisLoad = true;
            // For example, ["Ali", "Ali", "Sara"] becomes two entries, in whatever order the set
            // iterates.
            Set<String> tempset = new HashSet<String>();
            tempset.addAll(KeyboardConstant.SuggestionWords);
            KeyboardConstant.SuggestionWords.clear();
            KeyboardConstant.SuggestionWords.addAll(tempset);
        }
        catch (Exception e)
        {
        }
    }

    protected void onPreExecute()
    {
        // Clearing first empties the old instance for any code still holding it, and the field
        // then points to a fresh list.
        KeyboardConstant.SuggestionWords.clear();
        KeyboardConstant.SuggestionWords = new ArrayList<String>();
    }

    protected void onProgressUpdate(String... progress)
    {
    }

    /*****************************************************
     * Add words from contact names and the user dictionary
     * ******************************************/
    public void getMobileData()
    {
        try
        {

            Cursor contacts = mContext.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null,
                    null, null,
                    null);
            // A null cursor throws here and the catch skips all contacts.
            if (contacts.getCount() > 0)
            {

                while (contacts.moveToNext())
                {
                    String name = contacts.getString(contacts.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                    if (name == null)
                        continue;
                    if (name.contains(" "))
                    {
                        // Splitting on a single space turns "Ali  Khan" into "Ali", "" and "Khan".
                        String[] arrstr = name.split(" ");
                        for (int j = 0; j < arrstr.length; j++)
                        {
                            // At this point the list holds only earlier contact and
                            // user-dictionary words, so this linear check dedupes only among them.
                            if (!KeyboardConstant.SuggestionWords.contains(arrstr[j]))
                                KeyboardConstant.SuggestionWords.add(arrstr[j]);
                        }
                    }
                    else
                    {
                        if (!KeyboardConstant.SuggestionWords.contains(name))
                            KeyboardConstant.SuggestionWords.add(name);
                    }
                }
            }
            contacts.close();
        }
        catch (Exception e)
        {
        }

        try
        {
            Cursor words = mContext.getContentResolver().query(UserDictionary.Words.CONTENT_URI, null, null, null, null);
            while (words.moveToNext())
            {
                String name = words.getString(words.getColumnIndex(UserDictionary.Words.WORD));
                // Unlike the contacts loop, a null word throws here and ends the user-dictionary
                // loop, keeping the words added so far.
                if (name.contains(" "))
                {
                    String[] arrstr = name.split(" ");
                    for (int j = 0; j < arrstr.length; j++)
                    {
                        if (!KeyboardConstant.SuggestionWords.contains(arrstr[j]))
                            KeyboardConstant.SuggestionWords.add(arrstr[j]);
                    }
                }
                else
                {
                    if (!KeyboardConstant.SuggestionWords.contains(name))
                        KeyboardConstant.SuggestionWords.add(name);
                }
            }
            words.close();
        }
        catch (Exception e)
        {
        }
    }

    /*****************************************************
     * Add words from dictionary
     * ******************************************/
    public void AddDictionaryWord(String fileName)
    {

        try
        {
            // The asset is decoded with the platform default charset.
            BufferedReader reader = new BufferedReader(new InputStreamReader(mContext.getAssets()
                    .open(fileName)));
            String line="";
            while ((line = reader.readLine()) != null)
            {
                // Every line is added as-is, including blank lines and repeats, which
                // onPostExecute later collapses.
                KeyboardConstant.SuggestionWords.add(line);
            }

            reader.close();
        }
        catch (IOException e)
        {
        }
    }


}
