package app.emoji;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.util.SparseArray;

import metadata.MetadataList;

import util.j_2;

import java.io.IOException;

/**
 * Provides simple utilities for generating {@link EmojiMetadata} instances backed by
 * a single common {@link Typeface} instance.
 *
 */
public final class EmojiLookup {
	/**
	 * Single emoji metadata source font.
	 */
	private final Typeface typeface;

	/**
	 * List of emoji metadata.
	 */
	private final MetadataList metadata;

	/**
	 * Conversion table from codepoint to metadata.
	 */
	private final EmojiLookupNode root;

	private final char[] emojiChars;

	private EmojiLookup(final Typeface typeface, final MetadataList metadata) {
		this.typeface = typeface;
		this.metadata = metadata;
		// The root gets room for 1024 children because every emoji's first codepoint branches from
		// here. Deeper nodes start with capacity 1.
		root = new EmojiLookupNode(1024);
		emojiChars = new char[metadata.size() * 2];

		// Indexing runs after every field is assigned, because it writes into emojiChars and root.
		indexMetadata(metadata);
	}

	private void indexMetadata(MetadataList metadata) {
		for (int i = 0, j = metadata.size(); i < j; i ++) {
			final EmojiMetadata emojiMetadata = new EmojiMetadata(this, i);
			// Entry i always writes at i*2. For example, entry 3 writes chars 6 and 7, whether it
			// needs one or two of them.
			Character.toChars(emojiMetadata.getCodepoint(), emojiChars, i * 2);
			addToLookup(emojiMetadata);
		}
	}

	/**
	 * Generates and returns a new EmojiLookup instance pointing to the font and
	 * metadata assembly material at the specified path within the asset manager.
	 *
	 * @param	am	The {@link AssetManager} instance to use when looking up the font and its
	 *			backing metadata.
	 * @param	path	The font load path relative to the root of the asset manager.
	 *
	 * @return	The {@link EmojiLookup} instance described by the font and its backing metadata.
	 *
	 * @throws	IOException	Thrown if an error occurs during metadata retrieval.
	 */
	public static EmojiLookup create(final AssetManager am, final String path)
			throws IOException {
		final Typeface typeface = Typeface.createFromAsset(am, path);
		// The same asset path is used for both the font and its metadata.
		final MetadataList metadata = MetadataListReader.read(am, path);

		return new EmojiLookup(typeface, metadata);
	}

	/**
	 * Adds a metadata reference to the lookup tree.
	 *
	 * @param	emoji	The {@link EmojiMetadata} to add to the lookup tree.
	 */
	void addToLookup(final EmojiMetadata emoji) {
		j_2.h(emoji, "emoji metadata cannot be null");
		j_2.b(emoji.getCodepointCount() > 0,
				"invalid metadata codepoint length");

		// This passes the last index, not the count. A single-codepoint emoji inserts with offset
		// 0 and length 0, so it is stored one level below the root.
		root.insert(emoji, 0, emoji.getCodepointCount() - 1);
	}

	public char[] getEmojiChars() {
		return emojiChars;
	}

	/**
	 * Returns the MetadataList instance allocated to the calling EmojiLookup.
	 *
	 * @return	The MetadataList instance allocated to the calling EmojiLookup.
	 */
	public MetadataList getMetadata() {
		return metadata;
	}

	/**
	 * Returns the count of metadata entries assigned to the calling EmojiLookup.
	 *
	 * @return	The count of metadata entries assigned to the calling EmojiLookup.
	 */
	int getMetadataCount() {
		return metadata.getMetadataCount();
	}

	/**
	 * Returns the root lookup node for the internal depth-based emoji lookup system.
	 *
	 * @return	The root lookup node for the internal depth-based emoji lookup system.
	 */
	EmojiLookupNode getRoot() {
		return root;
	}

	/**
	 * Returns the typeface instance associated with the calling EmojiLookup.
	 *
	 * @return	The typeface instance associated with the calling EmojiLookup.
	 */
	Typeface getTypeface() {
		return typeface;
	}

	/**
	 * Quickly scans emoji codepoints using an internal sparse array mapping.
	 *
	 */
	static class EmojiLookupNode {
		/**
		 * Child elements of the calling node.
		 */
		private final SparseArray<EmojiLookupNode> children;

		/**
		 * Metadata associated with the calling node.
		 */
		private EmojiMetadata metadata;

		/**
		 * Allocates a new EmojiLookupNode instance with the default capacity.
		 */
		private EmojiLookupNode() {
			this(1);
		}

		/**
		 * Adds an emoji metadata node to the calling EmojiLookupNode instance.
		 *
		 * @param	metadata	The {@link EmojiMetadata} instance to add to the calling node.
		 * @param	offset	The codepoint offset from which to start scanning for child nodes.
		 * @param	length	The last offset to scan for codepoints.
		 */
		void insert(final EmojiMetadata metadata, final int offset, final int length) {
			// Walks one codepoint per level and stores the emoji on the node reached at the last
			// index. A sequence that is a prefix of a longer one keeps its own metadata on the
			// intermediate node. Inserting the same sequence twice keeps only the later metadata.
			EmojiLookupNode child = getChild(metadata.getCodepointAt(offset));
			if (child == null) {
				child = new EmojiLookupNode();
				children.put(metadata.getCodepointAt(offset), child);
			}

			// length is the last index, so recursion continues while offset is below it.
			if (length > offset) {
				child.insert(metadata, offset + 1, length);
			} else {
				child.metadata = metadata;
			}
		}

		/**
		 * Allocates a new EmojiLookupNode with the given child capacity.
		 *
		 * @param	initialCapacity	The calling emoji lookup node's initial capacity.
		 */
		EmojiLookupNode(final int initialCapacity) {
			children = new SparseArray<>(initialCapacity);
		}

		/**
		 * Gets a child of the calling emoji lookup node.
		 *
		 * @param index the codepoint key of the child to return.
		 * @return the child of the calling node at "index," or null.
		 */
		EmojiLookupNode getChild(int index) {
			return (children == null) ? null : children.get(index);
		}

		/**
		 * Returns the metadata assigned to the calling lookup node.
		 * @return	The metadata assigned to the calling lookup node.
		 */
		final EmojiMetadata getMetadata() {
			return metadata;
		}
	}
}
