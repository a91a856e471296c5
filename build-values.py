#!/usr/bin/env python3
"""Rewrites an AAR's values XML files so that Debian's aapt v1 reads them as an overlay (see build-resources.sh)."""
import sys
import xml.etree.ElementTree as ET

for path in sys.argv[1:]:
    tree = ET.parse(path)
    root = tree.getroot()
    if root.tag != 'resources':
        continue
    defined = {a.get('name') for a in root.findall('attr')}
    hoisted = []
    for element in list(root):
        if element.tag == 'id':
            element.tag = 'item'
            element.set('type', 'id')
        elif element.tag == 'attr' and element.get('name', '').startswith('android:'):
            element.attrib.pop('format', None)
        elif element.tag == 'declare-styleable':
            for attr in element.findall('attr'):
                name = attr.get('name', '')
                if name.startswith('android:'):
                    attr.attrib.pop('format', None)
                elif attr.get('format') is not None or len(attr):
                    if name not in defined:
                        defined.add(name)
                        copy = ET.Element('attr', dict(attr.attrib))
                        copy.extend(list(attr))
                        hoisted.append(copy)
                    for child in list(attr):
                        attr.remove(child)
                    attr.attrib.pop('format', None)
    root.extend(hoisted)
    tree.write(path, encoding='utf-8', xml_declaration=True)
