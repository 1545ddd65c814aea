/*
 * Holds one fixed lookup table from attribute index to type id. The table is static and filled
 * once when the class is initialized. The class is abstract and has no instance state, so callers
 * read the shared table directly.
 */
package unnamed;

import android.util.SparseIntArray;

public abstract class AttributeMap {
  // Maps styleable attribute indexes to attribute type ids.
  public static final SparseIntArray attributeMap = new SparseIntArray();
  
  static {
    // SparseIntArray.append handles a key that is not larger than every existing key the same way
    // put does. The array therefore stays sorted by key, and binary-search lookups work even
    // though the entries below are not added in key order. Looking up a key not listed here gives
    // the default of get, which is 0 unless another default is passed. A repeated key would
    // replace the earlier value.
    attributeMap.append(98, 64);
    attributeMap.append(75, 65);
    attributeMap.append(84, 8);
    attributeMap.append(85, 9);
    attributeMap.append(87, 10);
    attributeMap.append(88, 11);
    attributeMap.append(94, 12);
    attributeMap.append(93, 13);
    attributeMap.append(65, 14);
    attributeMap.append(64, 15);
    attributeMap.append(60, 16);
    attributeMap.append(62, 52);
    attributeMap.append(61, 53);
    attributeMap.append(66, 2);
    attributeMap.append(68, 3);
    attributeMap.append(67, 4);
    attributeMap.append(103, 49);
    attributeMap.append(104, 50);
    attributeMap.append(72, 5);
    attributeMap.append(73, 6);
    attributeMap.append(74, 7);
    attributeMap.append(55, 67);
    attributeMap.append(0, 1);
    attributeMap.append(89, 17);
    attributeMap.append(90, 18);
    attributeMap.append(71, 19);
    attributeMap.append(70, 20);
    attributeMap.append(108, 21);
    attributeMap.append(111, 22);
    attributeMap.append(109, 23);
    attributeMap.append(106, 24);
    attributeMap.append(110, 25);
    attributeMap.append(107, 26);
    attributeMap.append(105, 55);
    attributeMap.append(112, 54);
    attributeMap.append(80, 29);
    attributeMap.append(95, 30);
    attributeMap.append(69, 44);
    attributeMap.append(82, 45);
    attributeMap.append(97, 46);
    attributeMap.append(81, 47);
    attributeMap.append(96, 48);
    attributeMap.append(58, 27);
    attributeMap.append(57, 28);
    attributeMap.append(99, 31);
    attributeMap.append(76, 32);
    attributeMap.append(101, 33);
    attributeMap.append(100, 34);
    attributeMap.append(102, 35);
    attributeMap.append(78, 36);
    attributeMap.append(77, 37);
    attributeMap.append(79, 38);
    attributeMap.append(83, 39);
    attributeMap.append(92, 40);
    attributeMap.append(86, 41);
    attributeMap.append(63, 42);
    attributeMap.append(59, 43);
    attributeMap.append(91, 51);
    attributeMap.append(114, 66);
  }
}
