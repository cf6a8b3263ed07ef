/*
 * A Gson deserializer that turns one directory entry, an object keyed by its kind, into the
 * matching DirectoryContent subtype. Keys are tested in a fixed order: folder, page, recipe,
 * website, pccaddiepage, then document. The first key present wins, and its nested object is
 * deserialized through the context. For every kind except folder, DBFavoriteManager is then
 * queried with the object id and the result is stored as the item's favorite flag, so parsing
 * consults the local favorites store. An entry with none of these keys yields null.
 */
package de.zenvevan.services.webservice.response.adapters;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import de.zenvevan.data.DirectoryContent;
import de.zenvevan.data.DirectoryFolder;
import de.zenvevan.data.Document;
import de.zenvevan.data.Page;
import de.zenvevan.data.PcCaddiePage;
import de.zenvevan.data.Recipe;
import de.zenvevan.data.Website;
import de.zenvevan.data.favorite.FavoriteDirectoryDocument;
import de.zenvevan.data.favorite.FavoriteDirectoryPage;
import de.zenvevan.data.favorite.FavoriteDirectoryRecipe;
import de.zenvevan.data.favorite.FavoriteDirectoryWebsite;
import de.zenvevan.services.database.managers.DBFavoriteManager;

import java.lang.reflect.Type;

public class DirectoryTypeAdapter implements JsonDeserializer<DirectoryContent> {

    public DirectoryTypeAdapter() {
    }

    @Override
    public DirectoryContent deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        DirectoryContent directoryContent = null;

        // The element is cast to JsonObject, so an array or primitive here throws
        // ClassCastException.
        JsonObject jsonObject = (JsonObject) json;

        // The order decides mixed entries: {"folder": {...}, "page": {...}} becomes a folder and
        // the page is ignored.
        if (jsonObject.has("folder")) {
            JsonObject folder = jsonObject.getAsJsonObject("folder");
            // Folders get no favorite lookup, so their flag is whatever the folder type sets
            // itself.
            directoryContent = context.deserialize(folder, DirectoryFolder.class);
        } else if (jsonObject.has("page")) {
            Class<FavoriteDirectoryPage> classType = FavoriteDirectoryPage.class;
            JsonObject pageJson = jsonObject.getAsJsonObject("page");
            Page data = context.deserialize(pageJson, Page.class);
            boolean isFavorite = DBFavoriteManager.isFavorite(classType, data.getObjectId());
            data.setIsFavorite(isFavorite);
            directoryContent = data;
        } else if (jsonObject.has("recipe")) {
            Class<FavoriteDirectoryRecipe> classType = FavoriteDirectoryRecipe.class;
            JsonObject recipeJson = jsonObject.getAsJsonObject("recipe");
            Recipe data = context.deserialize(recipeJson, Recipe.class);
            boolean isFavorite = DBFavoriteManager.isFavorite(classType, data.getObjectId());
            data.setIsFavorite(isFavorite);
            directoryContent = data;
        } else if (jsonObject.has("website")) {
            Class<FavoriteDirectoryWebsite> classType = FavoriteDirectoryWebsite.class;
            JsonObject websiteJson = jsonObject.getAsJsonObject("website");
            Website data = context.deserialize(websiteJson, Website.class);
            boolean isFavorite = DBFavoriteManager.isFavorite(classType, data.getObjectId());
            data.setIsFavorite(isFavorite);
            directoryContent = data;
        } else if (jsonObject.has("pccaddiepage")) {
            // PC Caddie pages are looked up under FavoriteDirectoryPage, the same favorite type as
            // plain pages.
            Class<FavoriteDirectoryPage> classType = FavoriteDirectoryPage.class;
            JsonObject pcCaddiePageJson = jsonObject.getAsJsonObject("pccaddiepage");
            PcCaddiePage data = context.deserialize(pcCaddiePageJson, PcCaddiePage.class);
            boolean isFavorite = DBFavoriteManager.isFavorite(classType, data.getObjectId());
            data.setIsFavorite(isFavorite);
            directoryContent = data;
        }  else if (jsonObject.has("document")) {
            Class<FavoriteDirectoryDocument> classType = FavoriteDirectoryDocument.class;
            JsonObject documentJson = jsonObject.getAsJsonObject("document");
            Document data = context.deserialize(documentJson, Document.class);
            boolean isFavorite = DBFavoriteManager.isFavorite(classType, data.getObjectId());
            data.setIsFavorite(isFavorite);
            directoryContent = data;
        }

        // When no known key matched, the caller receives null for this entry.
        return directoryContent;
    }

}
