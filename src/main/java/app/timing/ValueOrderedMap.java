package app.timing;

import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

public class ValueOrderedMap {
  public static Map<Integer, Long> sortByValue(Map<Integer, Long> mapToSort) {
    
    // Create map comparator and copy to TreeMap
    ValueComparator mapComparator = new ValueComparator(mapToSort);
    TreeMap<Integer, Long> sorted = new TreeMap<Integer, Long>(mapComparator);
    sorted.putAll(mapToSort);
    
    return sorted;
  }
  
  // Orders keys by descending value; equal values never compare as equal so no entry is dropped
  private static final class ValueComparator implements Comparator<Object> {
    Map<Integer, Long> map;
    public ValueComparator(Map<Integer, Long> baseMap) {
      this.map = baseMap;
    }
    
    @Override
    public int compare(Object a, Object b) {
      // The source map is read on every compare, so each key needs a non-null value there.
      int cmp = map.get(b).compareTo(map.get(a));
      // Never returning 0 keeps ties, but it stops get and containsKey on the result from finding
      // any key.
      return (cmp == 0) ? 1 : cmp;
    }
  }
}
