/*
 * Finds regular-expression matches in the original text that lie outside existing common segments
 * and turns each one into a new segment, either a dead zone or a segment with a translation. The
 * three setters must be called before processFind or processReplace, since both read the text
 * structure and the two text infos. find pairs each match with the offset between the original and
 * the translation, taken from the nearest preceding segment. processReplace then uses replace or
 * replaceReverse to shift the translation segments that follow each replacement, and the add
 * methods register each new segment in the text structure, the original text info and the
 * translation info.
 */
package ru.pritazo.cat.evlarchick.ui;

import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.pritazo.cat.evlarchick.textstructure.ISegment;
import ru.pritazo.cat.evlarchick.textstructure.ISegmentWithTranslation;
import ru.pritazo.cat.evlarchick.textstructure.ITextInfo;
import ru.pritazo.cat.evlarchick.textstructure.ITextStructure;
import ru.pritazo.cat.evlarchick.textstructure.Segment;
import ru.pritazo.cat.evlarchick.textstructure.SegmentIsTooBigException;
import ru.pritazo.cat.evlarchick.textstructure.SegmentWithTranslation;
import ru.pritazo.cat.evlarchick.textstructure.SimpleSegment;

public class Finder implements IFinder{
	private ITextStructure myTextStructure;
	
	private ITextInfo myTextInfo;
	
	private ITextInfo myTranslationInfo;

	/**
	 * Common segments of the original and of the translation, reloaded on every find. Entries with
	 * the same index are used as a pair, so the end offsets of entry i-1 give the shift for text
	 * after it.
	 */
	private List<ISegment> myLeftList;
	
	private List<ISegment> myRightList;
	
	public void setInitialTextInfo(ITextInfo info) {
		myTextInfo = info;
	}
	
	public void setTanslationInfo(ITextInfo info) {
		myTranslationInfo = info;
	}
	
	public void setTextStructure(ITextStructure ts) {
		myTextStructure = ts;
	}
	
	/**
	 * isDZ selects a dead zone instead of a segment whose translation starts out equal to the
	 * matched original text.
	 */
	public void processFind(String text, boolean isDZ) {
		LinkedList<FoundElementInfo> results = find(text, myTextStructure.getOriginalText());
		for (FoundElementInfo info : results) {
			addSegment(info.getStart(), info.getEnd(), info.getTranslationDiff(), isDZ, myTextStructure.getOriginalText());
		}
	}

	//!!!Важно: поиск происходит в оригинальном тексте!
	public void processReplace(String text, String replaceWith) {
		LinkedList<FoundElementInfo> results = find(text, myTextStructure.getOriginalText());
		
		if ((results == null) || (results.size() == 0)) {
			return;
		}
		
		// diff compares the length of the search text with the replacement. For example, text of
		// length 5 and a replacement of length 3 give diff 2, so replace moves later translation
		// segments by -2 for each replacement before them.
		int diff = text.length() - replaceWith.length();
		
		//при одинаковой длине сдвигать сегменты перевода не нужно,
		//при удлинении сдвигаем их с конца, при укорачивании - с начала
		if (diff == 0) {		
			for (FoundElementInfo info : results) {
				addReplacedSegment(info.getStart(), info.getEnd(), info.getTranslationDiff(), replaceWith);
			}
		} else if (diff < 0) {
			replaceReverse(results, -diff, replaceWith);
		} else {
			replace(results, -diff, replaceWith);
		}
	}
	
	/**
	 * Called with a negative diff. It walks the translation segments in order, and before moving
	 * each one it queues every remaining result whose translated start lies before that segment.
	 * count is therefore the number of replacements ahead of the segment, and the segment moves by
	 * count*diff. For example, with diff -2, results at translated positions 10 and 30 and a
	 * segment at 20, the first result is queued, count becomes 1 and the segment moves to 18.
	 */
	private void replace(LinkedList<FoundElementInfo> results, int diff, String replaceWith) {
		FoundElementInfo res = results.getFirst();
		int count = 0;
		boolean wereAllResultsProcessed = false;
		
		//сведения о замене, сегмент для которой добавляется после сдвига сегментов перевода
		class ReplaceInfo {
			private int myStart;
			
			private int myEnd;
			
			private int myTranslationDiff;
			
			private String myTranslation;
			
			ReplaceInfo(int start, int end, int translationDiff, String translation){
				this.myStart = start;
				this.myEnd = end;
				this.myTranslationDiff = translationDiff;
				this.myTranslation = translation;
			}
			
			public int getStart() {
				return myStart;
			}
			
			public int getEnd() {
				return myEnd;
			}
			
			public int getTranslationDiff() {
				return myTranslationDiff;
			}
			
			public String getTranslation() {
				return myTranslation;
			}
		}
		// The new segments are added only after every existing translation segment has been
		// shifted, using the offsets stored here.
		LinkedList<ReplaceInfo> segmentsToAdd = new LinkedList<ReplaceInfo>();
		
		for (ISegment s : myTranslationInfo.getCommonSegmentsList()) {
			int start = s.getStart();
			int end = s.getEnd();
			
			while (true) {
				if (!wereAllResultsProcessed && (start > res.getStart() + res.getTranslationDiff())){
					segmentsToAdd.add(new ReplaceInfo(res.getStart(), 
							res.getEnd(), 
							res.getTranslationDiff() + count * diff,
							replaceWith));

					results.removeFirst();
					++count;
					
					if (results.size() == 0) {
						wereAllResultsProcessed = true;
					} else {
						res = results.getFirst();
					}
				} else {
					break;
				}
			}
			
			s.setStart(start + count * diff);
			s.setEnd(end + count * diff);
		}
		
		// Results lying after the last translation segment have no segment left to shift and are
		// queued with the count reached so far.
		while (results.size() > 0) {
			res = results.getFirst();
			segmentsToAdd.add(new ReplaceInfo(res.getStart(), 
					res.getEnd(), 
					res.getTranslationDiff() + count * diff,
					replaceWith));
			
			results.removeFirst();
			++count;
		}
		
		for (ReplaceInfo info : segmentsToAdd) {
			addReplacedSegment(info.getStart(), 
					info.getEnd(), 
					info.getTranslationDiff(), 
					info.getTranslation());
		}
	}
	
	/**
	 * Called with a positive diff. It walks the translation segments backwards while count is the
	 * index of the current result, so a segment after that result moves right by (count+1)*diff,
	 * one step for each replacement before it. When a segment starts before the current result's
	 * end, that result is added with count*diff and the previous result becomes current. Once the
	 * first result is added, the walk stops, because earlier segments need no shift.
	 */
	private void replaceReverse(LinkedList<FoundElementInfo> results, int diff, String replaceWith) {
		FoundElementInfo res = results.getLast();
		int count = results.size() - 1;
		
		List<ISegment> commonList = myTranslationInfo.getCommonSegmentsList();
		ListIterator<ISegment> it = commonList.listIterator(commonList.size());
		
		OUTER:
		while (it.hasPrevious()) {
			ISegment s = it.previous();
			int start = s.getStart();
			int end = s.getEnd();
			
			while (true) {
				if (start >= res.getEnd() + res.getTranslationDiff()) {
					//сегмент лежит после текущей замены - сдвигаем его
					if (start + (count + 1) * diff >= res.getEnd() + res.getTranslationDiff()) {
						s.setStart(start + (count + 1) * diff);
						s.setEnd(end + (count + 1) * diff);
					}
					continue OUTER;
				}
				
				addReplacedSegment(res.getStart(), 
						res.getEnd(), 
						res.getTranslationDiff() + count * diff,
						replaceWith);
				
				results.removeLast();
				if (count == 0) {
					break;
				}
				--count;
				res = results.getLast();
			}
			// Reached only after the result with count 0 has been added and results is empty.
			break;
		}
		
		// Results that lie before every translation segment, or all of them when there are no
		// segments, are added here.
		while (results.size() > 0) {
			res = results.getLast();
			addReplacedSegment(res.getStart(), 
					res.getEnd(), 
					res.getTranslationDiff() + count * diff,
					replaceWith);
					
			results.removeLast();
			--count;
		}
	}
	
	/**
	 * The original segment keeps the matched range, while the translation segment starts at
	 * start+translationDiff and spans the length of the replacement. A SegmentIsTooBigException is
	 * printed and this result is dropped, so the caller goes on with the rest.
	 */
	private void addReplacedSegment(int start, int end, int translationDiff, String translation) {
		try {
			ISegmentWithTranslation newSegment = new SegmentWithTranslation(translation, start, end, myTextStructure);
			myTextStructure.addSegmentWithTranslation(newSegment);
			myTextInfo.addSegment(newSegment);
			ISegment s = new SimpleSegment(start + translationDiff, 
					start + translationDiff + translation.length());
			myTranslationInfo.addSegment(s);
		} catch (SegmentIsTooBigException e) {
			System.out.println(e.getMessage());
		}
	}
	
	/**
	 * The translation begins as the original substring, so the translation segment has the same
	 * length, moved by translationDiff.
	 */
	private void addSegment(int start, int end, int translationDiff, boolean isDZ, String originalText) {
		if (isDZ) {
			try {
				ISegment newSegment = new Segment(start, end, myTextStructure);
				myTextStructure.addDeadZone(newSegment);
				myTextInfo.addDeadZone(newSegment);
				ISegment s = new SimpleSegment(start + translationDiff, end + translationDiff);
				myTranslationInfo.addDeadZone(s);
			} catch (SegmentIsTooBigException e) {
				System.out.println(e.getMessage());
			}
		} else {
			try {
				ISegmentWithTranslation newSegment = new SegmentWithTranslation(originalText.substring(start, end),
						start,
						end,
						myTextStructure);
				myTextStructure.addSegmentWithTranslation(newSegment);
				myTextInfo.addSegment(newSegment);
					ISegment s = new SimpleSegment(start + translationDiff, end + translationDiff);
				myTranslationInfo.addSegment(s);
			} catch (SegmentIsTooBigException e) {
				System.out.println(e.getMessage());
			}
		}
	}

	/**
	 * Searches fromText with text as a regular expression. It walks the original common segments
	 * in list order alongside the matches, so each match is checked only against segments not yet
	 * passed.
	 */
	private LinkedList<FoundElementInfo> find(String text, String fromText) {
		myLeftList = myTextStructure.getCommonSegmentList();
		myRightList = myTranslationInfo.getCommonSegmentsList();
		
		List<ISegment> current = myLeftList;
		int size = current.size();
		int i = 0;
		ISegment s = (i < size) ? current.get(i) : null; 
		LinkedList<FoundElementInfo> results = new LinkedList<FoundElementInfo>();
		int index = -1;
		int from = 0;
		
		Pattern p = Pattern.compile(text);
		Matcher m = p.matcher(fromText);
		OUTER:
		while (m.find(from)) {
			//совпадения внутри уже существующих сегментов пропускаются
			index = m.start();
			// the next search starts after this match, so matches don't overlap
			from = Math.max(m.end(), index + 1);
			// The max with index+1 when setting from means an empty match, whose end equals its
			// start, still moves the search forward.
			if (s != null) {
				if (s.getStart() > index) {
					//добавляем результат поиска
					int translationDiff = (i > 0) ? myRightList.get(i - 1).getEnd() - myLeftList.get(i - 1).getEnd() : 0;
					results.add(new FoundElementInfo(index, m.end(), translationDiff));
					continue;
				} else {
					//пропускаем сегменты, начинающиеся не позже результата;
					//если результат попал внутрь сегмента, ищем дальше за его концом
					while ((s != null) && (s.getStart() <= index)) {
						if (s.getEnd() > index) {
							// Setting from to the segment's end before advancing i restarts the
							// search right after the segment the match fell into.
							from = s.getEnd();
							++i;
							s = (i < size) ? current.get(i) : null;
							continue OUTER;
						}
						++i;
						s = (i < size) ? current.get(i) : null;
					}
					
					// The offset is the difference between the end positions of the last segment
					// passed. For example, an original segment ending at 10 whose translation ends
					// at 14 gives 4, so a match at 20 maps to 24 in the translation. With no
					// segment passed, the offset is 0.
					int translationDiff = (i > 0) ? myRightList.get(i - 1).getEnd() - myLeftList.get(i - 1).getEnd() : 0;
					results.add(new FoundElementInfo(index, m.end(), translationDiff));
					continue;
				}
			} else {
				// With no segments left, every further match is accepted, using the offset of the
				// last segment passed.
				int translationDiff = (i > 0) ? myRightList.get(i - 1).getEnd() - myLeftList.get(i - 1).getEnd() : 0;
				results.add(new FoundElementInfo(index, m.end(), translationDiff));
			}
		}
		return results;
	}
	
	/**
	 * Holds a match range in the original text plus the offset that maps it into the translation.
	 */
	private static class FoundElementInfo {
		private int myStart;
		
		private int myEnd;
		
		private int myTranslationDiff; 
		
		public FoundElementInfo(int myStart, int myEnd, int myTranslationDiff) {
			this.myStart = myStart;
			this.myEnd = myEnd;
			this.myTranslationDiff = myTranslationDiff;
		}

		public int getStart() {
			return myStart;
		}

		public int getEnd() {
			return myEnd;
		}
		
		public int getTranslationDiff() {
			return myTranslationDiff;
		}
		
	}
}
