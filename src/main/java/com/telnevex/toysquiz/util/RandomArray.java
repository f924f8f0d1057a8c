/*
 * One stateless method: the caller passes the letter pool as a stream, which listdate closes with
 * its Scanner, and gets a new list on every call.
 */
package com.telnevex.toysquiz.util;

import com.telnevex.toysquiz.Constants;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.Scanner;

public class RandomArray {

	/**
	 * The grid's letters: those of the given answers, spaces dropped, as many as fit in
	 * Constants.ANSWER_COUNT, filled up with random letters of the pool, shuffled.
	 */
	public List<String> listdate(InputStream inputStream, String answers) {
		String pool;
		try (Scanner scanner = new Scanner(inputStream)) {
			// Only the first whitespace-separated token is the pool; an empty stream makes next
			// throw.
			pool = scanner.next();
		}
		List<String> letters = new ArrayList<>();
		for (char letter : answers.replace(" ", "").toCharArray()) {
			// Letters past ANSWER_COUNT are dropped; TEDDY BEAR gives nine, so ANSWER_COUNT - 9
			// more come from the pool below.
			if (letters.size() < Constants.ANSWER_COUNT) {
				letters.add(String.valueOf(letter));
			}
		}
		Random random = new Random();
		while (letters.size() < Constants.ANSWER_COUNT) {
			letters.add(String.valueOf(pool.charAt(random.nextInt(pool.length()))));
		}
		Collections.shuffle(letters);
		return letters;
	}
}
