#!/usr/bin/env python3
"""Writes the plainest resources that the code names and src/main/res lacks.

Layouts come from the view-binding classes (root class, ids and view classes that bind() looks up,
included layouts) and, for layouts used directly, from the views that the using file looks up.
Strings read as their names; drawables are solid placeholders. Existing resources are never
touched: a name already defined under src/main/res is skipped. Run from the project's root.
"""
import os, re, struct, sys, zlib, colorsys, hashlib

SRC = 'src/main/java'
RES = 'src/main/res'
KINDS = 'string|id|layout|drawable|color|dimen|anim|array|style|menu|bool|integer|plurals|xml|raw|font|mipmap'
REF = re.compile(r'\bR\.(%s)\.(\w+)' % KINDS)

def sources():
    for root, _, files in os.walk(SRC):
        for f in files:
            if f.endswith(('.java', '.kt')):
                p = os.path.join(root, f)
                yield p, open(p, encoding='utf-8').read()

def defined():
    have = {}
    for root, _, files in os.walk(RES):
        for f in files:
            p = os.path.join(root, f)
            kind = os.path.basename(root).split('-')[0]
            if kind == 'values':
                t = open(p, encoding='utf-8').read()
                for tag, name in re.findall(r'<(string|color|dimen|bool|integer|plurals|style|string-array|integer-array|array|item type="\w+"|attr|declare-styleable)[^>]*?name="([^"]+)"', t):
                    k = tag.split('"')[1] if tag.startswith('item') else {'string-array': 'array', 'integer-array': 'array'}.get(tag, tag)
                    have.setdefault(k, set()).add(name.replace('.', '_'))
            else:
                have.setdefault(kind, set()).add(os.path.splitext(os.path.splitext(f)[0])[0])
                if f.endswith('.xml'):
                    for i in re.findall(r'@\+id/(\w+)', open(p, encoding='utf-8').read()):
                        have.setdefault('id', set()).add(i)
    return have

def words(name):
    s = re.sub(r'([a-z0-9])([A-Z])', r'\1 \2', name).replace('_', ' ').strip()
    s = re.sub(r'\s+', ' ', s).lower()
    return s[:1].upper() + s[1:] if s else name

def esc(s):
    return s.replace('&', '&amp;').replace('<', '&lt;').replace("'", "\\'").replace('"', '\\"')

def colour(name, light=False):
    h = int(hashlib.md5(name.encode()).hexdigest()[:6], 16)
    r, g, b = colorsys.hls_to_rgb((h % 360) / 360.0, 0.85 if light else 0.4, 0.55)
    return '#%02X%02X%02X' % (int(r * 255), int(g * 255), int(b * 255))

def png(path, rgb, round_=False, size=24):
    rows = []
    for y in range(size):
        row = b'\x00'
        for x in range(size):
            inside = not round_ or (x - size / 2 + .5) ** 2 + (y - size / 2 + .5) ** 2 <= (size / 2) ** 2
            row += bytes(rgb) + (b'\xff' if inside else b'\x00')
        rows.append(row)
    def chunk(t, d):
        return struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d) & 0xffffffff)
    data = b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', size, size, 8, 6, 0, 0, 0)) \
        + chunk(b'IDAT', zlib.compress(b''.join(rows))) + chunk(b'IEND', b'')
    open(path, 'wb').write(data)

ANDROID_WIDGETS = {'View', 'ViewGroup', 'ViewStub', 'SurfaceView', 'TextureView', 'WebView'}
def tag_of(cls, imports, pkg):
    """Full class name for a layout tag."""
    if cls in imports:
        full = imports[cls]
        if full.startswith('android.widget.') or full.startswith('android.view.') or full.startswith('android.webkit.'):
            return cls
        return full
    if cls in ANDROID_WIDGETS:
        return cls
    return cls if not pkg else cls  # android.widget.* when not imported

def binding_layouts(files):
    out = {}
    for p, t in files:
        if '/binding/' not in p or not p.endswith('.java'):
            continue
        m = re.search(r'R\.layout\.(\w+)', t)
        if not m:
            continue
        layout = m.group(1)
        imports = {i.split('.')[-1]: i for i in re.findall(r'^import ([\w.]+);', t, re.M)}
        root = re.search(r'return new \w+\(\((\w+)\) rootView', t)
        root_cls = root.group(1) if root else 'LinearLayout'
        views = []
        for vm in re.finditer(r'id = R\.id\.(\w+);\s*(?://[^\n]*\n\s*)*(\w+) (\w+) = (?:\((\w+)\) )?(?:ViewBindings\.findChildViewById\(rootView, id\)|rootView);', t):
            views.append(('view', vm.group(1), vm.group(2)))
        for im in re.finditer(r'id = R\.id\.(\w+);\s*(?://[^\n]*\n\s*)*View (\w+) = ViewBindings\.findChildViewById\(rootView, id\);\s*(?://[^\n]*\n\s*)*if \(\2 == null\) \{\s*break missingId;\s*\}\s*(?://[^\n]*\n\s*)*(\w+)Binding (\w+) = \3Binding\.bind\(\2\);', t):
            views = [v for v in views if v[1] != im.group(1)]
            views.append(('include', im.group(1), im.group(3)))
        # the root itself is bound to a field when "(X) rootView" is assigned to a named id
        root_id = re.search(r'id = R\.id\.(\w+);\s*(?://[^\n]*\n\s*)*\w+ \w+ = \(\w+\) rootView;', t)
        out[layout] = (root_cls, imports, views, p, root_id.group(1) if root_id else None)
    return out

def include_layouts(files):
    """Binding class name -> layout name."""
    m = {}
    for p, t in files:
        if '/binding/' in p:
            lm = re.search(r'R\.layout\.(\w+)', t)
            if lm:
                m[os.path.basename(p)[:-5]] = lm.group(1)
    return m

SCROLLS = {'ScrollView', 'NestedScrollView', 'HorizontalScrollView'}
GROUPS_NEED_WRAP = {'ConstraintLayout', 'RelativeLayout', 'FrameLayout', 'CoordinatorLayout', 'CardView',
                    'MaterialCardView', 'SwipeRefreshLayout', 'AppBarLayout', 'DrawerLayout'}
ADAPTER_VIEWS = {'RecyclerView', 'ListView', 'GridView', 'ViewPager', 'ViewPager2', 'Spinner', 'AdapterViewFlipper'}

def view_xml(kind, vid, cls, imports, indent, incl_map):
    sp = ' ' * indent
    if kind == 'include':
        lay = incl_map.get(cls)
        return f'{sp}<include\n{sp}    android:id="@+id/{vid}"\n{sp}    layout="@layout/{lay}" />\n' if lay else ''
    tag = tag_of(cls, imports, None)
    attrs = [f'android:id="@+id/{vid}"', 'android:layout_width="match_parent"', 'android:layout_height="wrap_content"']
    if cls in ('Button', 'MaterialButton', 'AppCompatButton') or cls.endswith('Button') and 'Image' not in cls and 'Radio' not in cls and 'Toggle' not in cls and 'Floating' not in cls:
        attrs.append(f'android:text="{esc(words(re.sub("^(btn|button)", "", vid)))}"')
    elif cls in ('ImageView', 'AppCompatImageView', 'ImageButton'):
        attrs[1] = 'android:layout_width="wrap_content"'
    elif cls == 'View':
        attrs[2] = 'android:layout_height="1dp"'
    elif cls in ('RadioButton', 'CheckBox', 'SwitchCompat', 'Switch', 'SwitchMaterial', 'MaterialCheckBox', 'MaterialRadioButton'):
        attrs.append(f'android:text="{esc(words(vid))}"')
    elif cls in ('LinearLayout',):
        attrs.append('android:orientation="vertical"')
    elif cls == 'ProgressBar':
        attrs[1] = 'android:layout_width="wrap_content"'
    if cls in ADAPTER_VIEWS and cls != 'Spinner':
        attrs[2] = 'android:layout_height="wrap_content"'
    body = ('\n' + sp + '    ').join(attrs)
    return f'{sp}<{tag}\n{sp}    {body} />\n'

def write_binding_layout(layout, spec, incl_map):
    root_cls, imports, views, path, root_id = spec
    tag = tag_of(root_cls, imports, None)
    ns = 'xmlns:android="http://schemas.android.com/apk/res/android"\n    xmlns:app="http://schemas.android.com/apk/res-auto"'
    root_attrs = ['android:layout_width="match_parent"', 'android:layout_height="match_parent"' if root_cls not in ('TextView',) else 'android:layout_height="wrap_content"']
    if root_id:
        root_attrs.insert(0, f'android:id="@+id/{root_id}"')
    if root_cls == 'LinearLayout':
        root_attrs.append('android:orientation="vertical"')
    children = [v for v in views if v[1] != root_id]
    inner = ''
    if root_cls in SCROLLS or root_cls in GROUPS_NEED_WRAP:
        inner_children = ''.join(view_xml(k, i, c, imports, 8, incl_map) for k, i, c in children)
        inner = f'    <LinearLayout\n        android:layout_width="match_parent"\n        android:layout_height="wrap_content"\n        android:orientation="vertical">\n{inner_children}    </LinearLayout>\n' if children or root_cls in SCROLLS else ''
    else:
        inner = ''.join(view_xml(k, i, c, imports, 4, incl_map) for k, i, c in children)
    ra = '\n    '.join(root_attrs)
    if inner and not re.match(r'(TextView|ImageView|View|Button|MaterialButton|EditText|ProgressBar|Space)$', root_cls):
        return f'<?xml version="1.0" encoding="utf-8"?>\n<{tag}\n    {ns}\n    {ra}>\n{inner}</{tag}>\n'
    return f'<?xml version="1.0" encoding="utf-8"?>\n<{tag}\n    {ns}\n    {ra} />\n'

def direct_layout(layout, files):
    views = []
    for p, t in files:
        if '/binding/' in p or not re.search(r'R\.layout\.%s\b' % layout, t):
            continue
        imports = {i.split('.')[-1]: i for i in re.findall(r'^import ([\w.]+);?$', t, re.M)}
        for cls, vid in re.findall(r'findViewById<(\w+)>\(R\.id\.(\w+)\)', t) + re.findall(r'\((\w+)\)\s*\w*\.?findViewById\(R\.id\.(\w+)\)', t):
            views.append((cls, vid, imports))
        for vid, cls in re.findall(r'findViewById\(R\.id\.(\w+)\)\s+as\??\s+(\w+)', t):
            views.append((cls, vid, imports))
    seen, xml = set(), ''
    for cls, vid, imports in views:
        if vid in seen:
            continue
        seen.add(vid)
        xml += view_xml('view', vid, cls, imports, 8, {})
    return ('<?xml version="1.0" encoding="utf-8"?>\n<ScrollView xmlns:android="http://schemas.android.com/apk/res/android"\n'
            '    android:layout_width="match_parent"\n    android:layout_height="match_parent">\n'
            '    <LinearLayout\n        android:layout_width="match_parent"\n        android:layout_height="wrap_content"\n'
            '        android:orientation="vertical"\n        android:padding="16dp">\n' + xml + '    </LinearLayout>\n</ScrollView>\n')

def main():
    files = list(sources())
    have = defined()
    refs = {}
    for p, t in files:
        for k, n in REF.findall(t):
            refs.setdefault(k, set()).add(n)
        if re.search(r'import au\.com\.brirenix\.mobile\.R\.id as ViewIds', t):
            refs.setdefault('id', set()).update(re.findall(r'\bViewIds\.(\w+)', t))
    missing = {k: sorted(v - have.get(k, set())) for k, v in refs.items()}
    os.makedirs(RES + '/values', exist_ok=True)
    def values(fname, items):
        if items:
            with open(f'{RES}/values/{fname}', 'w', encoding='utf-8') as f:
                f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n' + ''.join(items) + '</resources>\n')
    values('gen_strings.xml', [f'    <string name="{n}">{esc(words(n))}</string>\n' for n in missing.get('string', [])])
    values('gen_ids.xml', [f'    <item type="id" name="{n}" />\n' for n in missing.get('id', [])])
    values('gen_colors.xml', [f'    <color name="{n}">{colour(n, "background" in n or "light" in n)}</color>\n' for n in missing.get('color', [])])
    values('gen_dimens.xml', [f'    <dimen name="{n}">{"14sp" if "text" in n or "font" in n else "16dp"}</dimen>\n' for n in missing.get('dimen', [])])
    values('gen_bools.xml', [f'    <bool name="{n}">false</bool>\n' for n in missing.get('bool', [])])
    values('gen_integers.xml', [f'    <integer name="{n}">20</integer>\n' for n in missing.get('integer', [])])
    values('gen_arrays.xml', [f'    <string-array name="{n}">\n        <item>{esc(words(n))}</item>\n    </string-array>\n' for n in missing.get('array', [])])
    values('gen_plurals.xml', [f'    <plurals name="{n}">\n        <item quantity="one">%d {esc(words(n).lower())}</item>\n        <item quantity="other">%d {esc(words(n).lower())}</item>\n    </plurals>\n' for n in missing.get('plurals', [])])
    values('gen_styles.xml', [f'    <style name="{n.replace("_", ".") if n.startswith("BrirenixTheme_") else n}" parent="{"Theme.MaterialComponents.Light.Dialog.Alert" if "Dialog" in n or "Picker" in n else "TextAppearance.AppCompat"}" />\n' for n in missing.get('style', [])])
    for n in missing.get('drawable', []):
        os.makedirs(RES + '/drawable', exist_ok=True)
        h = colour(n)
        png(f'{RES}/drawable/{n}.png', (int(h[1:3], 16), int(h[3:5], 16), int(h[5:7], 16)), round_=n.startswith('ic_'))
    for n in missing.get('anim', []):
        os.makedirs(RES + '/anim', exist_ok=True)
        open(f'{RES}/anim/{n}.xml', 'w').write('<?xml version="1.0" encoding="utf-8"?>\n<alpha xmlns:android="http://schemas.android.com/apk/res/android"\n    android:duration="200"\n    android:fromAlpha="%s"\n    android:toAlpha="%s" />\n' % (('0.0', '1.0') if 'enter' in n or '_in' in n else ('1.0', '0.0') if 'exit' in n or '_out' in n else ('1.0', '1.0')))
    for n in missing.get('menu', []):
        os.makedirs(RES + '/menu', exist_ok=True)
        open(f'{RES}/menu/{n}.xml', 'w').write('<?xml version="1.0" encoding="utf-8"?>\n<menu xmlns:android="http://schemas.android.com/apk/res/android" />\n')
    bl = binding_layouts(files)
    incl = include_layouts(files)
    os.makedirs(RES + '/layout', exist_ok=True)
    for n in missing.get('layout', []):
        xml = write_binding_layout(n, bl[n], incl) if n in bl else direct_layout(n, files)
        open(f'{RES}/layout/{n}.xml', 'w', encoding='utf-8').write(xml)
    for k, v in sorted(missing.items()):
        print(k, len(v))

if __name__ == '__main__':
    main()
